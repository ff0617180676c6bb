/*
 * Runs the park, booking, wallet, parking-record, car-space, update and settings screens under
 * Robolectric against a StandInServer. Tests seed and inspect the server's in-memory Store
 * directly. startServer starts the server on a free port, points ApiConfig at it and saves the
 * seed user's JWT, so every screen starts signed in. Tests then open screens, follow each started
 * intent with next, and poll with until while network replies land. tap, rows, text, dialog and
 * status wrap view and dialog lookups, stay plants a parking stay in the Store, and some tests
 * wrap server routes to inject a failure or trim a reply.
 */
package com.selvevex.selvevex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.alibaba.fastjson.JSONObject;
import com.selvevex.backend.StandInServer;
import com.selvevex.backend.Store;
import com.selvevex.selvevex.MainActivity;
import com.selvevex.selvevex.R;
import com.selvevex.selvevex.common.util.PreferenceStore;
import com.selvevex.selvevex.datatransfer.ApiConfig;
import com.d.a.navigation.NaviParams;
import com.selvevex.selvevex.datatransfer.domain.Park;
import com.selvevex.selvevex.datatransfer.domain.ParkSpace;
import com.selvevex.selvevex.ui.account.LoginActivity;
import com.selvevex.selvevex.ui.book.BookParkActivity;
import com.selvevex.selvevex.ui.book.BookRecordActivity;
import com.selvevex.selvevex.ui.book.BookShareParkActivity;
import com.selvevex.selvevex.ui.book.BookSuccessActivity;
import com.selvevex.selvevex.ui.carSpace.MyCarSpaceActivity;
import com.selvevex.selvevex.ui.money.GetCashActivity;
import com.selvevex.selvevex.ui.park.ParkListActivity;
import com.selvevex.selvevex.ui.park.ParkingRecordActivity;
import com.selvevex.selvevex.ui.park.ParkingRecordDetailActivity;
import com.selvevex.selvevex.ui.web.BookSpaceBridge;
import com.selvevex.selvevex.ui.web.WebViewActivity;

import java.math.BigDecimal;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Park, booking, money and other screens against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class ParkMoneyJobsTest {
    private StandInServer server;
    /**
     * The seed user whose phone number the Store is keyed by; tests change its balance, income and
     * favourites directly.
     */
    private Store.User user;

    @Before
    public void startServer() throws Exception {
        server = new StandInServer(StandInServer.DEFAULT_DATA);
        // start(0) lets the system pick a free port and returns it, so ApiConfig's base URL
        // follows whatever port was chosen.
        ApiConfig.setBaseUrl("http://localhost:" + server.start(0));
        user = server.store.users.get("13800000000");
        // Logs the seed user in on the Store itself and saves the returned JWT under JWT in the
        // PreferenceStore, so no login screen is needed.
        PreferenceStore.getInstance().put("JWT", server.store.login(user).getString("jwt"));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Polls up to 3000 times with 10 ms sleeps, about 30 s at most, running the main looper's due
     * tasks each round so callbacks posted from network threads execute. The looper clock is not
     * moved, so delayed posts stay queued. assertTrue fails the test if the condition never held.
     */
    private static void until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 3000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private static <T extends Activity> T start(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    /**
     * Waits until the from screen has started something, then consumes that intent, checks it
     * targets type and launches it fully. getNextStartedActivity removes the intent, so a later
     * call sees the one after it.
     */
    private static <T extends Activity> T next(Activity from, Class<T> type) throws InterruptedException {
        until(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** A click on a ButterKnife-bound view, which drops any click until a frame has passed. */
    private static void tap(Activity a, int id) throws Exception {
        // Sets the static enabled flag on DebouncingOnClickListener to true by reflection. The
        // flag is shared by every bound view, so a click soon after another bound click would
        // otherwise be dropped.
        java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.set(null, true);
        a.findViewById(id).performClick();
    }

    private static ListAdapter rows(Activity a, int listId) {
        ListAdapter adapter = ((ListView) a.findViewById(listId)).getAdapter();
        // A list with header or footer views wraps its adapter, so the inner adapter is returned
        // and counts hold only data rows.
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The latest confirm dialog (the loading dialog is a plain Dialog). */
    private static AlertDialog dialog() {
        // Searches newest first and skips plain Dialogs such as the loading dialog; returns null
        // when no AlertDialog has been shown yet.
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i) instanceof AlertDialog) {
                return (AlertDialog) shown.get(i);
            }
        }
        return null;
    }

    private static String status(Activity a, ListView list) {
        // Builds the first row afresh from the adapter and reads its tv_status label.
        return ((TextView) rows(a, list.getId()).getView(0, null, list).findViewById(R.id.tv_status)).getText().toString();
    }

    /** A stay of the seed user's car in the first park that began the given minutes ago. */
    private Store.Booking stay(long minutesAgo) {
        // Always uses the first space of the first park and the user's first plate.
        Store.Space space = server.store.parks.get(0).spaces.get(0);
        Store.Booking b = new Store.Booking();
        b.id = server.store.newId();
        b.user = user;
        b.space = space;
        b.plate = user.plates.get(0);
        // Reserve and enter time are set to minutesAgo before now; for example, 180 puts both
        // 10,800,000 ms in the past.
        b.reserveTime = b.enterTime = System.currentTimeMillis() - minutesAgo * 60000;
        // The stay is linked both ways, from the space and from the Store's bookings list, so
        // routes that read either one find it.
        space.booking = b;
        server.store.bookings.add(b);
        return b;
    }

    @Test
    public void bookFromFunctionsTileThenCancelWithFee() throws Exception {
        FunctionsActivity functions = start(FunctionsActivity.class);
        // ll_share opens the park list for booking.
        functions.findViewById(R.id.ll_share).performClick();
        ParkListActivity parks = next(functions, ParkListActivity.class);
        until(() -> rows(parks, R.id.lv_park).getCount() > 0);
        ListView list = (ListView) parks.findViewById(R.id.lv_park);
        // The park is read before the click so its id can be checked in the URL the next screen
        // loads.
        Park tapped = (Park) list.getItemAtPosition(0);
        list.performItemClick(null, 0, 0);
        WebViewActivity web = next(parks, WebViewActivity.class);
        String url = shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl();
        assertTrue(url.endsWith("/selectParkingSpace?parkId=" + tapped.getId()));
        // Reads the page body over HTTP straight from the loaded URL, since the WebView shadow
        // only records the URL.
        String page = new java.util.Scanner(new java.net.URL(url).openStream(), "UTF-8").useDelimiter("\\A").next();
        for (Store.Park p : server.store.parks) { // the page offers the tapped park's spaces only
            // Each park's name appears on the page exactly when it is the tapped park.
            assertEquals(p.info.getString("id").equals(tapped.getId()), page.contains(p.info.getString("name")));
        }

        Store.Space space = server.store.park(tapped.getId()).spaces.get(0);
        ((BookSpaceBridge) shadowOf((WebView) web.findViewById(R.id.web_view)).getJavascriptInterface("app"))
                .book(server.store.spaceJson(space).toJSONString());
        BookParkActivity book = next(web, BookParkActivity.class);
        // Waits for the seed user's first plate to load before submitting.
        until(() -> text(book, R.id.car_num).equals(user.plates.get(0)));
        tap(book, R.id.img_bnt_id);
        // Booking opens another WebViewActivity, and the Store now links a booking to the space.
        next(book, WebViewActivity.class);
        assertNotNull(space.booking);

        BookRecordActivity records = start(BookRecordActivity.class);
        // One row: the booking just made.
        until(() -> rows(records, R.id.content).getCount() == 1);
        ListView recordList = (ListView) records.findViewById(R.id.content);
        rows(records, R.id.content).getView(0, null, recordList).findViewById(R.id.iv_navigation).performClick();
        // The navigate icon passes the space's code inside the navigationParam extra.
        assertEquals(space.code, ((NaviParams) shadowOf(records).getNextStartedActivity().getSerializableExtra("navigationParam")).getCode());
        rows(records, R.id.content).getView(0, null, recordList).findViewById(R.id.tv_cancel).performClick();
        // Cancel asks for confirmation first. Confirming moves the Store's booking to CANCELED,
        // which is polled because the request completes off the main thread.
        until(() -> dialog() != null && dialog().isShowing());
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        until(() -> "CANCELED".equals(server.store.bookings.get(0).status));
    }

    /** Picks a time at the given hour in the entry (enterTime) or exit (out_time_rl) picker. */
    private static void pick(Activity a, int row, int hour) throws Exception {
        // Opens the picker through tap so the debounce flag cannot swallow the click.
        tap(a, row);
        android.app.AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        ViewGroup layout = (ViewGroup) shadowOf(picker).getView();
        ((TimePicker) layout.getChildAt(1)).setCurrentHour(hour);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the picker's callback so the chosen time is stored before the next pick or submit.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void sharedSpaceBookedWithPickedTimes() throws Exception {
        // A SHARED_SPACE with an owner and an empty share object is added to the first park,
        // giving the shared booking screen a space to take.
        Store.Space space = new Store.Space();
        space.type = "SHARED_SPACE";
        space.code = "S-01";
        space.owner = new Store.User();
        space.share = new JSONObject();
        server.store.addSpace(server.store.parks.get(0), space);
        // The screen receives the space under PARAM_KEY and the park under PARAM_KEY1, each
        // converted from the Store's JSON into the app's domain class.
        Intent intent = new Intent().putExtra("PARAM_KEY", server.store.spaceJson(space).toJavaObject(
                ParkSpace.class)).putExtra("PARAM_KEY1",
                server.store.parkJson(server.store.parks.get(0), user, null).toJavaObject(
                        Park.class));
        BookShareParkActivity share = Robolectric.buildActivity(BookShareParkActivity.class, intent).setup().get();
        until(() -> text(share, R.id.car_num).equals(user.plates.get(0)));
        // Submitting before an entry time is picked only shows a toast and books nothing.
        tap(share, R.id.img_bnt_id);
        assertEquals("请选择入场时间", ShadowToast.getTextOfLatestToast());

        // Entry at hour 9 and exit at hour 11; after that, submitting goes through to a
        // WebViewActivity.
        pick(share, R.id.enterTime, 9);
        pick(share, R.id.out_time_rl, 11);
        tap(share, R.id.img_bnt_id);
        next(share, WebViewActivity.class);
        assertNotNull(space.booking);
    }

    @Test
    public void emptyWalletAsksForRechargeBeforeBooking() throws Exception {
        // With a zero balance, the booking tile shows a confirm dialog instead of the park list,
        // and its positive button leads to MyWalletActivity.
        user.balance = BigDecimal.ZERO;
        FunctionsActivity functions = start(FunctionsActivity.class);
        functions.findViewById(R.id.ll_share).performClick();
        until(() -> dialog() != null);
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        next(functions, MyWalletActivity.class);
    }

    @Test
    public void parkListSearchesPagesToTheEndAndCollects() throws Exception {
        FunctionsActivity functions = start(FunctionsActivity.class);
        // ll_backforcar opens the same park list, and in this flow a tapped park leads to the bind
        // page rather than the select page.
        functions.findViewById(R.id.ll_backforcar).performClick();
        ParkListActivity parks = next(functions, ParkListActivity.class);
        // Waits for every park in the Store, so the first page holds them all.
        until(() -> rows(parks, R.id.lv_park).getCount() == server.store.parks.size());
        String name = server.store.parks.get(1).info.getString("name");
        ((TextView) parks.findViewById(R.id.et_search)).setText(name);
        parks.findViewById(R.id.tv_search).performClick();
        // Searching by the second park's name leaves one data row.
        until(() -> rows(parks, R.id.lv_park).getCount() == 1);
        ListView list = (ListView) parks.findViewById(R.id.lv_park);
        // Position 1 of the wrapping adapter is the footer, and its no-more-data text shows the
        // search reached its last page.
        assertEquals(parks.getString(R.string.no_more_data), ((TextView) list.getAdapter().getView(1, null, list)).getText().toString());

        // The collect icon shows for the search result; clicking it reports success with a toast
        // once the server replies.
        View collect = rows(parks, R.id.lv_park).getView(0, null, list).findViewById(R.id.iv_coll);
        assertEquals(View.VISIBLE, collect.getVisibility());
        collect.performClick();
        until(() -> parks.getString(R.string.done_success).equals(ShadowToast.getTextOfLatestToast()));
        for (int i = 0; i < 15; i++) { // 16 favourites, one more than a page
            Store.Park more = new Store.Park();
            // The first park's info is cloned before id and mapId are overwritten, so the original
            // entry keeps its own values.
            more.info = ((JSONObject) server.store.parks.get(0).info.clone()).fluentPut("id", "F" + i).fluentPut("mapId", "F" + i);
            more.charge = more.info.getJSONObject("charge");
            server.store.parks.add(more);
            user.favourites.add("F" + i);
        }
        MainActivity.latitude = 39.9087; // at the first park, which F0 copies
        MainActivity.longitude = 116.4588;
        CollectionActivity favourites = start(CollectionActivity.class);
        // All 16 favourites must load, so the list pages past the first page.
        until(() -> rows(favourites, R.id.content).getCount() == 16);
        // Row 0 is the collected searched park, about 837 m away within 1 m; row 1 is F0, a copy
        // of the first park where the user stands, so its distance is 0.
        assertEquals(837, ((Park) rows(favourites, R.id.content).getItem(0)).getDistance(), 1);
        assertEquals(0, ((Park) rows(favourites, R.id.content).getItem(1)).getDistance(), 1);
        ListView favouriteList = (ListView) favourites.findViewById(R.id.content);
        rows(favourites, R.id.content).getView(0, null, favouriteList).findViewById(R.id.iv_navigation).performClick();
        assertEquals(NavigationActivity.class.getName(), shadowOf(favourites).getNextStartedActivity().getComponent().getClassName());

        // Back on the park list, the row found by the search opens bindParkingSpace for that
        // park's id.
        list.performItemClick(null, 0, 0);
        WebViewActivity web = next(parks, WebViewActivity.class);
        assertTrue(shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl()
                .endsWith("/bindParkingSpace?parkId=" + ((Park) list.getItemAtPosition(0)).getId()));
    }

    @Test
    public void walletShowsBalanceRechargeEndsUnpaidWithdrawNeedsIncome() throws Exception {
        FunctionsActivity functions = start(FunctionsActivity.class);
        functions.findViewById(R.id.ll_wallet).performClick();
        MyWalletActivity wallet = next(functions, MyWalletActivity.class);
        // The seed balance shows as 100.00 once loaded.
        until(() -> text(wallet, R.id.tv_remain).equals("100.00"));

        tap(wallet, R.id.recharge);
        RechargeActivity recharge = next(wallet, RechargeActivity.class);
        // Paying with no amount entered gives a prompt toast and starts nothing.
        recharge.findViewById(R.id.pay_alipay).performClick();
        assertEquals(recharge.getString(R.string.input_money_tip), ShadowToast.getTextOfLatestToast());
        ((TextView) recharge.findViewById(R.id.et_money)).setText("10");
        recharge.findViewById(R.id.pay_alipay).performClick();
        // An amount of 10 reaches the result screen marked not paid, since no payment completes
        // here.
        RechargeSuccessActivity result = next(recharge, RechargeSuccessActivity.class);
        assertEquals(result.getString(R.string.pay_not_paid), text(result, R.id.tv_result));

        tap(wallet, R.id.cash_get_record);
        WebView bills = next(wallet, WebViewActivity.class).findViewById(R.id.web_view);
        assertTrue(shadowOf(bills).getLastLoadedUrl().endsWith("/record"));
        // The bills page is loaded with the user's JWT sent as an extra HTTP header named jwt.
        assertEquals(user.jwt, shadowOf(bills).getLastAdditionalHttpHeaders().get("jwt"));

        tap(wallet, R.id.cash_get);
        GetCashActivity cash = next(wallet, GetCashActivity.class);
        ((TextView) cash.findViewById(R.id.et_money)).setText("5");
        // Withdrawing 5 with no income gives a toast; after income is set to 10, the same tap
        // succeeds and the screen finishes.
        cash.findViewById(R.id.btn_withdraw).performClick();
        until(() -> "可提现余额不足".equals(ShadowToast.getTextOfLatestToast()));
        user.income = BigDecimal.TEN;
        cash.findViewById(R.id.btn_withdraw).performClick();
        until(cash::isFinishing);
        // 10 minus the 5 withdrawn leaves 5; compareTo ignores BigDecimal scale, so 5 and 5.00
        // both pass.
        assertEquals(0, new BigDecimal(5).compareTo(user.income));
    }

    @Test
    public void parkingFeePaidFromWalletOnlyWhenItCovers() throws Exception {
        // A 180-minute stay exists for the plate that the pay screen receives.
        stay(180);
        Intent intent = new Intent().putExtra("carnumber", user.plates.get(0)).putExtra("money", 12.0);
        user.balance = BigDecimal.ONE;
        PayParkActivity pay = Robolectric.buildActivity(PayParkActivity.class, intent).setup().get();
        // The 12.0 money extra is shown with two decimals.
        assertEquals("12.00", text(pay, R.id.tv_money));
        // Clears the log so the WECHATPAY entries counted next come only from this click.
        org.robolectric.shadows.ShadowLog.clear();
        pay.findViewById(R.id.pay_wechat).performClick(); // the order reaches the WeChat SDK, which pays nothing without WeChat installed
        // Exactly one WECHATPAY log entry, with message false, marks the SDK call returning
        // without paying.
        until(() -> org.robolectric.shadows.ShadowLog.getLogsForTag("WECHATPAY").size() == 1
                && "false".equals(org.robolectric.shadows.ShadowLog.getLogsForTag("WECHATPAY").get(0).msg));
        // Nothing was started and the pay screen stayed open.
        assertTrue(shadowOf(pay).peekNextStartedActivity() == null && !pay.isFinishing());
        pay.findViewById(R.id.pay_wallet).performClick();
        // A balance of 1 does not cover 12, so wallet payment is refused with a toast.
        until(() -> "余额不足，请充值".equals(ShadowToast.getTextOfLatestToast()));

        // With 100.00 the fee is covered: the result screen reports success and the Store's
        // balance drops.
        user.balance = new BigDecimal("100.00");
        pay.findViewById(R.id.pay_wallet).performClick();
        RechargeSuccessActivity result = next(pay, RechargeSuccessActivity.class);
        assertEquals(result.getString(R.string.pay_success), text(result, R.id.tv_result));
        assertTrue(user.balance.compareTo(new BigDecimal("100.00")) < 0);
    }

    @Test
    public void parkingRecordOpensDetailWithDuration() throws Exception {
        Store.Booking b = stay(150);
        // The stay lasted exactly 150 minutes, and the detail screen formats it as 2 hours 30
        // minutes.
        b.leaveTime = b.enterTime + 150 * 60000;
        b.status = "FINISHED";
        ParkingRecordActivity records = start(ParkingRecordActivity.class);
        until(() -> rows(records, R.id.content).getCount() == 1);
        ((ListView) records.findViewById(R.id.content)).performItemClick(null, 0, 0);
        ParkingRecordDetailActivity detail = next(records, ParkingRecordDetailActivity.class);
        assertEquals("2小时30分钟", text(detail, R.id.tv_park_time));
    }

    /** A row bound again to a record that comes without a bill list shows none of the amount shown before. */
    @Test
    @SuppressWarnings("unchecked")
    public void parkingRecordWithoutBillsShowsNoEarlierAmount() throws Exception {
        // The older 150-minute stay gets a 12.50 wallet bill; the newer 60-minute stay gets none.
        server.store.bill(user, stay(150), "PARKING_CONSUMPTION", "WALLET", new BigDecimal("12.50"));
        stay(60);
        StandInServer.Route all = server.routes.get("/park/record");
        // Wraps the original route: its reply is kept, and the first record loses its
        // billRecordList key entirely instead of getting an empty list.
        server.routes.put("/park/record", r -> {
            List<JSONObject> page = (List<JSONObject>) all.handle(r);
            page.get(0).remove("billRecordList"); // the newest, unbilled stay
            return page;
        });
        ParkingRecordActivity records = start(ParkingRecordActivity.class);
        until(() -> rows(records, R.id.content).getCount() == 2);
        ListView list = (ListView) records.findViewById(R.id.content);
        // Position 1 is the billed record, so a fresh row shows -12.50.
        View row = rows(records, R.id.content).getView(1, null, list);
        assertEquals("-12.50", ((TextView) row.findViewById(R.id.tv_money)).getText().toString());
        // Passing row as the convertView reuses it for the unbilled record, so -0.00 shows the
        // amount is rewritten rather than left from the earlier binding.
        rows(records, R.id.content).getView(0, row, list);
        assertEquals("-0.00", ((TextView) row.findViewById(R.id.tv_money)).getText().toString());
    }

    /** A page of the booking history that fails once ends the list's loading, and the next scroll asks for it again. */
    @Test
    public void bookRecordPageThatFailsIsAskedForAgain() throws Exception {
        // Sixteen stays: one more than the 15 rows of the first page.
        for (int i = 0; i < 16; i++) {
            stay(60);
        }
        StandInServer.Route history = server.routes.get("/parkspace/reserveHistory");
        java.util.concurrent.atomic.AtomicBoolean failed = new java.util.concurrent.atomic.AtomicBoolean();
        server.routes.put("/parkspace/reserveHistory", r -> {
            // A missing start counts as page 1. Only the first request for a later page fails,
            // because getAndSet lets the failure happen once; page 1 always passes.
            if (r.intOr("start", 1) > 1 && !failed.getAndSet(true)) {
                throw new StandInServer.Fail("服务繁忙");
            }
            return history.handle(r);
        });
        BookRecordActivity records = start(BookRecordActivity.class);
        until(() -> rows(records, R.id.content).getCount() == 15);
        com.selvevex.selvevex.common.view.LoadMoreListView list = records.findViewById(R.id.content);
        // Scrolling with first visible 0 and visible count equal to total count shows the last
        // row, so the list asks for the next page.
        int n = list.getAdapter().getCount(); // the last row shows: the list asks for page 2
        list.onScroll(list, 0, n, n);
        until(() -> "服务繁忙".equals(ShadowToast.getTextOfLatestToast()));
        // A second scroll makes the list ask again, which it can only do because the failed
        // request ended its loading; the 16th row then arrives.
        list.onScroll(list, 0, n, n);
        until(() -> rows(records, R.id.content).getCount() == 16);
    }

    @Test
    public void mySpacePublishedSharedAndDeleted() throws Exception {
        MyCarSpaceActivity spaces = start(MyCarSpaceActivity.class);
        // Publishing with an empty code only toasts a prompt.
        spaces.findViewById(R.id.btn_publish).performClick();
        assertEquals(spaces.getString(R.string.input_space_code_tip), ShadowToast.getTextOfLatestToast());
        ((TextView) spaces.findViewById(R.id.et_code)).setText("M-01");
        spaces.findViewById(R.id.btn_publish).performClick();
        // Publishing opens the success page and finishes the list screen behind it.
        BookSuccessActivity published = next(spaces, BookSuccessActivity.class); // the success page; 完成 comes back
        assertTrue(spaces.isFinishing());
        tap(published, R.id.img_bnt_id);
        // The success page's button opens a fresh MyCarSpaceActivity, which loads the published
        // space.
        MyCarSpaceActivity again = next(published, MyCarSpaceActivity.class);
        until(() -> rows(again, R.id.lv_space).getCount() == 1);
        ListView list = (ListView) again.findViewById(R.id.lv_space);
        View row = rows(again, R.id.lv_space).getView(0, null, list);
        assertEquals("M-01", ((TextView) row.findViewById(R.id.tv_code)).getText().toString());
        // The new space belongs to the park whose id is in MainActivity.parkId.
        assertEquals(server.store.park(MainActivity.parkId).info.getString("name"), ((TextView) row.findViewById(R.id.tv_park)).getText().toString());
        // Release opens the success page with PARAM_KEY set to share, and coming back shows the
        // space as shared.
        rows(again, R.id.lv_space).getView(0, null, list).findViewById(R.id.btn_release).performClick();
        BookSuccessActivity shared = next(again, BookSuccessActivity.class);
        assertEquals("share", shared.getIntent().getStringExtra("PARAM_KEY"));
        tap(shared, R.id.img_bnt_id);
        MyCarSpaceActivity last = next(shared, MyCarSpaceActivity.class);
        ListView lastList = (ListView) last.findViewById(R.id.lv_space);
        until(() -> rows(last, R.id.lv_space).getCount() == 1 && status(last, lastList).equals(last.getString(R.string.space_shared)));
        // Delete empties the list once the server replies.
        rows(last, R.id.lv_space).getView(0, null, lastList).findViewById(R.id.btn_delete).performClick();
        until(() -> rows(last, R.id.lv_space).getCount() == 0);
    }

    @Test
    public void mainScreenOpensTheseScreensAndInstallsANewerVersion() throws Exception {
        // The server reports version code 2, so the user-info reply offers an update; mounted
        // external storage gives the download a place to write.
        server.store.latestVersionCode = 2;
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        try {
            int[] tiles = {R.id.ll_others, R.id.my_collection, R.id.my_book_record, R.id.my_parking_record,
                    R.id.my_offline_maps, R.id.my_config, R.id.my_feedback, R.id.my_about};
            Class<?>[] screens = {FunctionsActivity.class, CollectionActivity.class, BookRecordActivity.class,
                    ParkingRecordActivity.class, OfflineMapsActivity.class, ConfigActivity.class, FeedbackActivity.class,
                    AboutUSActivity.class};
            // tiles and screens line up by position: tiles[i] must open screens[i].
            for (int i = 0; i < tiles.length; i++) { // the home tile and the "my" tab's entries open these screens
                main.get().findViewById(tiles[i]).performClick();
                assertEquals(screens[i].getName(), shadowOf(main.get()).getNextStartedActivity().getComponent().getClassName());
            }
            // Runs four seconds of delayed main-thread work, so the user info is requested.
            ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS); // the user info, whose reply checks for updates
            until(() -> dialog() != null && dialog().isShowing() && "新版本 2".equals(((TextView) dialog().findViewById(android.R.id.message)).getText().toString()));
            dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Waits for an intent that carries a MIME type, the installer intent that follows the
            // download.
            until(() -> shadowOf(main.get()).peekNextStartedActivity() != null
                    && shadowOf(main.get()).peekNextStartedActivity().getType() != null);
            Intent install = shadowOf(main.get()).getNextStartedActivity();
            assertEquals("application/vnd.android.package-archive", install.getType());
            // a file:// Uri, which the installer takes only from an app targeting below 24
            assertEquals("file", install.getData().getScheme());
            // The app targets below N (24), which is what lets the file scheme stand.
            assertTrue(main.get().getApplicationInfo().targetSdkVersion < android.os.Build.VERSION_CODES.N);
        } finally {
            main.pause().stop().destroy(); // unregisters it from the shared EventBus
        }
    }

    @Test
    public void aFailedUpdateDownloadClosesTheProgressAndSaysSo() throws Exception {
        server.store.latestVersionCode = 2;
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        try {
            ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
            until(() -> dialog() != null && dialog().isShowing() && "新版本 2".equals(((TextView) dialog().findViewById(android.R.id.message)).getText().toString()));
            // With the server stopped before the confirm, the download fails: the progress dialog
            // closes, a toast reports the failure and MainActivity stays open.
            server.stop(); // the download finds no server
            dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle(); // the button's listener runs and shows the progress
            Dialog progress = ShadowDialog.getLatestDialog();
            assertNotNull(progress.findViewById(R.id.progressBar));
            until(() -> !progress.isShowing());
            assertTrue(ShadowToast.showedToast("下载失败"));
            assertFalse(main.get().isFinishing());
        } finally {
            main.pause().stop().destroy();
        }
    }

    @Test
    public void aForcedUpdateRefusedClosesTheApp() throws Exception {
        server.store.latestVersionCode = 2;
        // With mustUpdate set, refusing the update with the negative button finishes MainActivity.
        server.store.mustUpdate = true;
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        try {
            ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
            until(() -> dialog() != null && dialog().isShowing() && "新版本 2".equals(((TextView) dialog().findViewById(android.R.id.message)).getText().toString()));
            dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            until(() -> main.get().isFinishing());
        } finally {
            main.pause().stop().destroy();
        }
    }

    @Test
    public void debugSettingsAboutUsAndImageOverlay() throws Exception {
        ConfigActivity config = start(ConfigActivity.class);
        ((TextView) config.findViewById(R.id.baseJsonUrl)).setText("http://localhost:9");
        // Saving sets ApiConfig.jsonApiUrl to the typed URL and returns to LoginActivity.
        tap(config, R.id.save);
        assertEquals("http://localhost:9", ApiConfig.jsonApiUrl);
        assertEquals(LoginActivity.class.getName(), shadowOf(config).getNextStartedActivity().getComponent().getClassName());

        AboutUSActivity about = start(AboutUSActivity.class);
        // The about screen shows version 1.0, and open_url starts an ACTION_VIEW intent.
        assertEquals("1.0", text(about, R.id.version));
        tap(about, R.id.open_url);
        assertEquals(Intent.ACTION_VIEW, shadowOf(about).getNextStartedActivity().getAction());

        // FeedbackActivity is only started, to show it comes up without error.
        start(FeedbackActivity.class);
        LoadingActivity overlay = start(LoadingActivity.class);
        // Clicking the overlay's image finishes LoadingActivity.
        overlay.findViewById(R.id.iv).performClick();
        assertTrue(overlay.isFinishing());
    }

    @Test
    public void offlineMapsTabsSwitchPages() {
        OfflineMapsActivity maps = start(OfflineMapsActivity.class);
        // The city tab switches the pager to page 1 and shows its indicator.
        maps.findViewById(R.id.rb_city).performClick();
        assertEquals(1, ((ViewPager) maps.findViewById(R.id.vp_offline)).getCurrentItem());
        assertEquals(View.VISIBLE, maps.findViewById(R.id.city_indicator).getVisibility());
    }
}
