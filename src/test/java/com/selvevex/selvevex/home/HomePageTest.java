/*
 * Runs MainActivity's home and parking tabs against a signed-in StandInServer with default data,
 * with the user's position fixed in static fields before each screen is built. Tests change the
 * backend either by editing server.store directly or by wrapping a route in server.routes, as
 * count() does to tally calls. Only then does start() build the screen and keep its home
 * controller. Replies come over HTTP, so assertions wait in TestBackend.waitUntil. Banner tests
 * first book the seed user's car in the store, so the carousel has one card to show.
 */
package com.selvevex.selvevex.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.TextureMapView;
import com.selvevex.backend.StandInServer;
import com.selvevex.backend.Store;
import com.selvevex.selvevex.MainActivity;
import com.selvevex.selvevex.R;
import com.selvevex.selvevex.TestBackend;
import com.selvevex.selvevex.common.util.DateTimeUtils;
import com.selvevex.selvevex.datatransfer.domain.HomeBanner;
import com.selvevex.selvevex.ui.NavigationScreensTest;
import com.selvevex.selvevex.ui.PayParkActivity;
import com.selvevex.selvevex.ui.ZTNavigationActivity;
import com.selvevex.selvevex.ui.adapter.HomeBannerAdapter;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState;

/** The home tab (nearby parks, car banners) as MainActivity runs it against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class HomePageTest {

    private StandInServer server;
    private ActivityController<MainActivity> mainScreen;
    private MainActivity main;
    private HomePageController home;

    @Before
    public void setUp() throws Exception {
        server = TestBackend.start();
        TestBackend.signIn(server);
        // The static position is set before any screen exists. currentAMapLocation is cleared so
        // no fix from an earlier test is left over.
        MainActivity.latitude = 39.9087;
        MainActivity.longitude = 116.4588;
        MainActivity.currentAMapLocation = null;
    }

    @After
    public void tearDown() {
        if (mainScreen != null) {
            mainScreen.pause().stop().destroy(); // unregisters it from the shared EventBus
        }
        server.stop();
    }

    /**
     * Wraps the route already registered for path: each request increments the returned counter
     * and is then handled by the old route. The old route is looked up first, so the path must
     * exist. Call it before start() so the screen's first requests are counted.
     */
    private AtomicInteger count(final String path) {
        final AtomicInteger n = new AtomicInteger();
        final StandInServer.Route route = server.routes.get(path);
        server.routes.put(path, r -> {
            n.incrementAndGet();
            return route.handle(r);
        });
        return n;
    }

    /**
     * Builds the main screen through its full setup and keeps its home controller; store edits
     * must be made before this call.
     */
    private void start() {
        mainScreen = Robolectric.buildActivity(MainActivity.class).setup();
        main = mainScreen.get();
        home = main.homePage;
    }

    @Test
    public void nearbyParksFillListAndMarkersThenPagingStops() throws Exception {
        AtomicInteger queries = count("/park/query");
        start();
        // The test goes to the parking tab and back to home before waiting for the nearby list to
        // fill.
        main.findViewById(R.id.rb_park).performClick();
        main.findViewById(R.id.rb_home).performClick();
        TestBackend.waitUntil(() -> home.parkAdapter.getCount() == 3);
        // Each of the three parks also gets a map marker, and car_cont shows the count.
        assertEquals(3, home.aMap.getMarkers().size());
        assertEquals("3", ((TextView) home.pagerView.findViewById(R.id.car_cont)).getText().toString());
        View first = home.parkAdapter.getView(0, null, home.listView); // the first park lies at the user's position
        // Distance is shown with two decimals, so a park at the user's position reads 0.00.
        assertEquals("0.00", ((TextView) first.findViewById(R.id.tv_diatance)).getText().toString());
        first.findViewById(R.id.iv_navigation).performClick();
        NavigationScreensTest.assertStartsAtUser(shadowOf(main).getNextStartedActivity());
        // Read after the first page has loaded, so any request the scroll below sends would raise
        // it.
        int sent = queries.get();
        int rows = home.listView.getAdapter().getCount(); // the last row shows: the list asks for more
        // First row 0 with visible and total both equal to rows reports the last row as on screen.
        // Three parks are fewer than a full page of 50, so no request may follow.
        home.listView.onScroll(home.listView, 0, rows, rows);
        // Gives any request time to reach the server before the counter is compared.
        Thread.sleep(100);
        assertEquals(sent, queries.get());
        // With paging over, the list's last row is hidden.
        assertEquals(View.GONE, home.listView.getAdapter().getView(rows - 1, null, home.listView).getVisibility());
    }

    @Test
    public void nearbyParksPageOnAndARecycledRowShowsOnlyItsPark() throws Exception {
        for (int i = 0; i < 50; i++) { // 53 nearby parks: a full first page; these lack hours and charges
            Store.Park more = new Store.Park();
            // Each clone of park 3 gets its own id and mapId, N0 to N49, and loses chargeDetail
            // and runStartTime. These rows therefore have no hours or charges to show, and an
            // empty charge object is stored with them.
            more.info = ((com.alibaba.fastjson.JSONObject) server.store.park("3").info.clone()).fluentPut("id", "N" + i)
                    .fluentPut("mapId", "N" + i).fluentRemove("chargeDetail").fluentRemove("runStartTime");
            more.charge = new com.alibaba.fastjson.JSONObject();
            server.store.parks.add(more);
        }
        start();
        main.findViewById(R.id.rb_park).performClick();
        main.findViewById(R.id.rb_home).performClick();
        // 50 clones plus the 3 seeded parks make 53, so the first reply is a full page of 50 and
        // the second holds the remaining 3.
        TestBackend.waitUntil(() -> home.parkAdapter.getCount() == 50);
        int rows = home.listView.getAdapter().getCount();
        // The same last-row scroll as before, now after a full page, so the second page is
        // requested.
        home.listView.onScroll(home.listView, 0, rows, rows);
        TestBackend.waitUntil(() -> home.parkAdapter.getCount() == 53);
        // The second page is appended after the first, so the last of the 53, at index 52, is N49.
        assertEquals("N49", home.parkAdapter.getPark(52).getId());

        // Row 0 shows a capped charge. The same view is then passed as the recycled view for row
        // 3, and every field the bare park lacks must come back empty rather than keep row 0's
        // texts.
        View row = home.parkAdapter.getView(0, null, home.listView);
        assertEquals("60元", ((TextView) row.findViewById(R.id.tv_fengding)).getText().toString());
        home.parkAdapter.getView(3, row, home.listView); // the list hands the row on to a bare park
        for (int id : new int[] {R.id.tv_fengding, R.id.tv_freetime, R.id.tv_pay_more, R.id.tv_businesstime, R.id.tv_cheweishu}) {
            assertEquals("", ((TextView) row.findViewById(id)).getText().toString());
        }
    }

    @Test
    public void sortTabReordersParksAndPullRefreshReloads() throws Exception {
        AtomicInteger banners = count("/parkspace/reserveSpaceInfo");
        start();
        main.findViewById(R.id.rb_park).performClick();
        main.findViewById(R.id.rb_home).performClick();
        TestBackend.waitUntil(() -> home.parkAdapter.getCount() == 3);
        // The default order puts the first seeded park first. After tab 1 the wait checks the new
        // first name too, since the count is already 3.
        assertEquals("国贸中心地下停车场", home.parkAdapter.getPark(0).getName());
        android.support.design.widget.TabLayout tabs = home.pagerView.findViewById(R.id.tab_layout);
        tabs.getTabAt(1).select(); // 较省: cheapest first
        TestBackend.waitUntil(() -> home.parkAdapter.getCount() == 3
                && "光华路路侧停车场".equals(home.parkAdapter.getPark(0).getName()));

        int sent = banners.get();
        // SwipeRefreshLayout offers no public way to fire its listener, so the private mListener
        // field is read by reflection and onRefresh is called as a pull would call it.
        java.lang.reflect.Field listener = home.refreshLayout.getClass().getDeclaredField("mListener");
        listener.setAccessible(true);
        // Turned on first, so the wait below can see the screen turn the spinner off when the
        // reload ends.
        home.refreshLayout.setRefreshing(true);
        ((android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener) listener.get(home.refreshLayout)).onRefresh();
        // The refresh must fetch banners once more and the parks again, and the cheaper-first
        // order chosen by the tab stays.
        TestBackend.waitUntil(() -> banners.get() == sent + 1 && home.parkAdapter.getCount() == 3
                && !home.refreshLayout.isRefreshing());
        assertEquals("光华路路侧停车场", home.parkAdapter.getPark(0).getName());
    }

    @Test
    @org.robolectric.annotation.Config(shadows = com.selvevex.selvevex.AppStartTest.BeijingGeocoder.class)
    public void parkingTabQueriesAtCameraPicksMarkerAndSearchesFromHome() throws Exception {
        final StandInServer.Route query = server.routes.get("/park/query");
        // Every reply now starts with a park carrying only id and name. The tab still lists it but
        // makes no marker for it, hence 4 parks and 3 markers.
        server.routes.put("/park/query", r -> { // a park without coordinates comes first
            java.util.List<Object> found = new java.util.ArrayList<>((java.util.List<?>) query.handle(r));
            found.add(0, new com.alibaba.fastjson.JSONObject().fluentPut("id", "X").fluentPut("name", "X"));
            return found;
        });
        start();
        final ParkPager park = main.parkingPage;
        main.findViewById(R.id.rb_park).performClick();
        TestBackend.waitUntil(() -> park.parks != null && park.parks.size() == 4);
        // The title quotes the address line from the BeijingGeocoder shadow configured on this
        // test.
        TestBackend.waitUntil(() -> "\"北京市朝阳区建国门外大街1号\"附近的停车场".equals(park.slidingTitle.getText().toString()));
        // The camera center starts at the static latitude set in setUp.
        assertEquals(39.9087, park.centerLatLng.latitude, 1e-9);
        assertEquals(3, park.parkMarkers.size());
        // Marker index 1 belongs to park index 2, one step apart because the first park has no
        // marker. The click narrows the list to that park and anchors the panel.
        park.map.performMarkerClick(park.parkMarkers.get(1));
        assertEquals(1, park.parkListAdapter.getCount());
        assertEquals(park.parks.get(2).getId(), park.parkListAdapter.getPark(0).getId());
        assertEquals(PanelState.ANCHORED, park.slidingLayout.getPanelState());
        // Navigation from the narrowed list starts at the user's position, the same check the home
        // list uses.
        park.parkListAdapter.getView(0, null, null).findViewById(R.id.iv_navigation).performClick();
        NavigationScreensTest.assertStartsAtUser(shadowOf(main).getNextStartedActivity());

        // the home search hands its text to the parking tab's POI search (no fix yet: default city)
        main.findViewById(R.id.rb_home).performClick();
        home.cityInputText.setText("甲秀楼");
        // tvSearch moves the pager to page 1 and hands the text on. Results arrive later, so the
        // test waits first for the list to show and then for its rows.
        home.pagerView.findViewById(R.id.tvSearch).performClick();
        assertEquals(1, ((android.support.v4.view.ViewPager) main.findViewById(R.id.vp_content)).getCurrentItem());
        TestBackend.waitUntil(() -> park.searchResultList.getVisibility() == View.VISIBLE);
        TestBackend.waitUntil(() -> park.searchResultList.getChildCount() > 0);
        park.onPoiSearched(null, 1804); // a later search failed (no network): the results stay
        assertEquals(View.VISIBLE, park.searchResultList.getVisibility());
        // a tap on the first result's name line opens navigation, one on its address line shows it on the map
        View row = park.searchResultList.getChildAt(0), address = row.findViewById(R.id.tv_city);
        row.findViewById(R.id.ll_location).performClick();
        NavigationScreensTest.assertStartsAtUser(shadowOf(main).getNextStartedActivity());
        // A point 1 px inside the address line, moved into the list's coordinates by adding the
        // row's top. Down and then up 50 ms later make the list treat it as a tap on that spot
        // rather than a click on the whole row.
        float x = address.getLeft() + 1, y = row.getTop() + address.getTop() + 1;
        park.searchResultList.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        park.searchResultList.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
        // Lets the tap's delayed handling run. The results hide and the camera moves to the
        // result, whose latitude is checked within 1e-6.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(View.GONE, park.searchResultList.getVisibility());
        TestBackend.waitUntil(() -> Math.abs(park.centerLatLng.latitude - 26.5710) < 1e-6);
    }

    /** Books the seed user's car on the first park's first space and shows its banner card. */
    private View bannerCard(long enterTime, long paidAt) throws Exception {
        return bannerCard(server.store.parks.get(0).spaces.get(0), enterTime, paidAt);
    }

    /**
     * Adds a booking for the seed user on the given space, reserved two hours ago, linked from the
     * space and kept in the store's list, and then builds the screen. enterTime and paidAt choose
     * the card's state: both 0 is reserved, enterTime alone is parked, and both set is paid and
     * leaving.
     */
    private View bannerCard(Store.Space space, long enterTime, long paidAt) throws Exception {
        Store.Booking booking = new Store.Booking();
        booking.id = server.store.newId();
        booking.user = server.store.users.get("13800000000");
        booking.space = space;
        booking.plate = "京A12345";
        booking.reserveTime = System.currentTimeMillis() - 7200000;
        booking.enterTime = enterTime;
        booking.paidAt = paidAt;
        space.booking = booking;
        server.store.bookings.add(booking);
        start();
        // the carousel is visible before the banners come: wait for the card itself
        TestBackend.waitUntil(() -> home.banners.size() == 1 && home.bannerRecycler.getVisibility() == View.VISIBLE);
        // Each round measures and lays out the carousel at 1000 by 400 px so the RecyclerView
        // creates its child; the wait ends when exactly one card exists.
        TestBackend.waitUntil(() -> {
            home.bannerRecycler.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
            home.bannerRecycler.layout(0, 0, 1000, 400);
            return home.bannerRecycler.getChildCount() == 1;
        });
        return home.bannerRecycler.getChildAt(0);
    }

    @Test
    public void parkedCarBannerFindsCarAndPays() throws Exception {
        // Entered an hour ago and unpaid: the parked state, which offers find-car and pay.
        View card = bannerCard(System.currentTimeMillis() - 3600000, 0);
        // The default Bluetooth adapter is set enabled before the find-car tap.
        shadowOf(android.bluetooth.BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        card.findViewById(R.id.findCar).performClick();
        Intent navigation = shadowOf(main).getNextStartedActivity();
        assertEquals(ZTNavigationActivity.class.getName(), navigation.getComponent().getClassName());
        card.findViewById(R.id.tv_pay_btn).performClick();
        // The pay tap starts PayParkActivity only after a reply, so the test waits for a started
        // activity; an hour parked must cost more than zero.
        TestBackend.waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent pay = shadowOf(main).getNextStartedActivity();
        assertEquals(PayParkActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("京A12345", pay.getStringExtra("carnumber"));
        assertTrue(pay.getDoubleExtra("money", 0) > 0);
    }

    /** G002's roadside park has no road data: the guidance drives to the booking's coordinates. */
    @Test
    public void bookedCarBannerGuidesToARoadsideParkByItsCoordinates() throws Exception {
        // Space index 1 of park 2, reserved but not entered.
        View card = bannerCard(server.store.park("2").spaces.get(1), 0, 0);
        card.findViewById(R.id.findCar).performClick();
        // The intent the tap started builds the guidance screen; finally destroys it even when an
        // assertion fails.
        ActivityController<ZTNavigationActivity> guidance = Robolectric.buildActivity(ZTNavigationActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        try {
            AMap map = ((TextureMapView) guidance.get().findViewById(R.id.zt_map)).getMap();
            // Exactly one marker, at the booking's coordinates, because the park has no road data.
            TestBackend.waitUntil(() -> map.getMarkers().size() == 1);
            assertEquals(39.9142, map.getMarkers().get(0).getPosition().latitude, 1e-9);
            assertEquals(116.4521, map.getMarkers().get(0).getPosition().longitude, 1e-9);
        } finally {
            guidance.pause().stop().destroy();
        }
    }

    @Test
    public void paidCarBannerOpensInLeaveCountdownWithoutFindOrPay() throws Exception {
        long now = System.currentTimeMillis();
        // Entered an hour ago and paid a minute ago: inside the leave window, so only the
        // countdown shows.
        View card = bannerCard(now - 3600000, now - 60000);
        assertTrue(card.findViewById(R.id.countdownLayout).isShown());
        assertFalse(card.findViewById(R.id.findCar).isShown());
        assertFalse(card.findViewById(R.id.tv_pay_btn).isShown());
    }

    /** A reservation time that the server sends in another form (no seconds) shows the card without a clock. */
    @Test
    public void bannerWithAnUnreadableTimeStillShows() throws Exception {
        StandInServer.Route times = server.routes.get("/park/getParkingTime");
        // The first entry of each reply gets a reserveTime without seconds; the card must still
        // bind and show its cancel button.
        server.routes.put("/park/getParkingTime", r -> {
            java.util.List<?> list = (java.util.List<?>) times.handle(r);
            ((com.alibaba.fastjson.JSONObject) list.get(0)).put("reserveTime", "2024-05-01 09:00");
            return list;
        });
        View card = bannerCard(0, 0);
        assertEquals(main.getString(R.string.app_cancel), ((TextView) card.findViewById(R.id.tv_pay_btn)).getText().toString());
    }

    /** Closing the main screen stops the banners' clocks: the leave countdown writes no more. */
    @Test
    public void closedHomeStopsTheBannerCountdown() throws Exception {
        long now = System.currentTimeMillis();
        // Paid a minute ago, so the countdown is running when the screen is destroyed.
        TextView countdown = bannerCard(now - 3600000, now - 60000).findViewById(R.id.tv_time1);
        mainScreen.pause().stop().destroy();
        mainScreen = null;
        assertNoMoreWrites(countdown);
    }

    /** Lets a write already posted land, clears the text and checks that nothing writes it for 1.5 s. */
    private static void assertNoMoreWrites(TextView clock) throws Exception {
        // 100 ms and an idle let an already queued write land before the text is cleared. The 1.5
        // s that follow cover more than one tick of a countdown that writes every second.
        Thread.sleep(100);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        clock.setText("");
        Thread.sleep(1500);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("", clock.getText().toString());
    }

    @Test
    public void reservedCarBannerCancelsAfterFeeDialog() throws Exception {
        // Reserved and not entered, so the pay button reads cancel. The tap shows a fee dialog,
        // and confirming it cancels the booking in the store and hides the carousel.
        View card = bannerCard(0, 0);
        Store.Booking booking = server.store.bookings.get(0);
        TextView pay = card.findViewById(R.id.tv_pay_btn);
        assertEquals(main.getString(R.string.app_cancel), pay.getText().toString());
        pay.performClick();
        TestBackend.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestBackend.waitUntil(() -> home.bannerRecycler.getVisibility() == View.GONE);
        assertEquals("CANCELED", booking.status);
    }

    @Test
    public void reservedCarBannerUnlocksSpace() throws Exception {
        View card = bannerCard(0, 0);
        Store.Booking booking = server.store.bookings.get(0);
        // The lock tap marks the car entered in the store and sets the space's lock to 1; the
        // success toast follows.
        card.findViewById(R.id.ivLock).performClick();
        TestBackend.waitUntil(() -> booking.enterTime > 0);
        TestBackend.waitUntil(() -> main.getString(R.string.done_success).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, booking.space.lock);
    }

    @Test
    public void markerBandsByFreeSpaces() {
        start();
        View marker = main.getLayoutInflater().inflate(R.layout.map_mark_icon, null);
        // Each case sits on a band edge: up to 5 is few, 6 to 20 medium, and 21 upward many.
        // Counts above 99 read 99+, so 150 also checks the cap.
        int[][] cases = {{5, R.drawable.ic_map_icon_lessparking_nor}, {6, R.drawable.ic_map_icon_mediumparking_nor},
                {20, R.drawable.ic_map_icon_mediumparking_nor}, {21, R.drawable.ic_map_icon_manyparking_nor},
                {150, R.drawable.ic_map_icon_manyparking_nor}};
        for (int[] c : cases) {
            main.updateMarkerView(marker, c[0], true);
            ImageView bg = marker.findViewById(R.id.regionBg);
            assertEquals(c[1], shadowOf(bg.getDrawable()).getCreatedFromResId());
            assertEquals(c[0] > 99 ? "99+" : String.valueOf(c[0]),
                    ((TextView) marker.findViewById(R.id.region)).getText().toString());
        }
        // With the flag false the count text is blank, whatever the number.
        main.updateMarkerView(marker, 30, false);
        assertEquals("", ((TextView) marker.findViewById(R.id.region)).getText().toString());
    }

    /**
     * A new adapter holding only this banner, bound into a new holder under a bare FrameLayout, so
     * each call gives a holder apart from the carousel's.
     */
    private HomeBannerAdapter.ViewHolder bind(HomeBanner banner) {
        HomeBannerAdapter adapter = new HomeBannerAdapter(main, home);
        java.util.List<HomeBanner> list = new java.util.ArrayList<>();
        list.add(banner);
        adapter.setBanners(list);
        HomeBannerAdapter.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(main), 0);
        adapter.onBindViewHolder(holder, 0);
        return holder;
    }

    /** A holder bound again, as the carousel recycles it, keeps no earlier banner's countdown running. */
    @Test
    public void reboundBannerHolderStopsTheEarlierCountdown() throws Exception {
        start();
        HomeBanner paid = new HomeBanner();
        paid.setPlateNum("京A12345");
        paid.setLeftBufferRange(15);
        // Left just now with a 15-minute buffer, so binding this banner starts its countdown.
        paid.setLeaveTime(DateTimeUtils.now());
        HomeBanner parked = new HomeBanner();
        parked.setPlateNum("京B54321");
        parked.setEnterTime(DateTimeUtils.now());
        HomeBannerAdapter adapter = new HomeBannerAdapter(main, home);
        adapter.setBanners(java.util.Arrays.asList(paid, parked));
        HomeBannerAdapter.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(main), 0);
        // The same holder is bound to the paid banner and then to the parked one. The second bind
        // must stop the first countdown so tv_time1 gets no more writes.
        adapter.onBindViewHolder(holder, 0);
        adapter.onBindViewHolder(holder, 1);
        assertNoMoreWrites((TextView) holder.itemView.findViewById(R.id.tv_time1));
    }

    @Test
    public void bannerTimersFollowLeaveBufferAndCountdownEndReloadsOnce() throws Exception {
        AtomicInteger reloads = count("/parkspace/reserveSpaceInfo");
        AtomicInteger chainEnds = count("/park/getLastPayTime");
        start();
        long now = System.currentTimeMillis();
        HomeBanner paid = new HomeBanner();
        paid.setPlateNum("京A12345");
        paid.setEnterTime(DateTimeUtils.now());
        paid.setLeftBufferRange(15);
        paid.setLeaveTime(new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(now - 60000));
        // Left 1 minute ago with a 15-minute buffer: inside it, so the countdown shows and the
        // parking time hides.
        HomeBannerAdapter.ViewHolder inBuffer = bind(paid);
        assertEquals(View.VISIBLE, inBuffer.itemView.findViewById(R.id.countdownLayout).getVisibility());
        assertEquals(View.GONE, inBuffer.itemView.findViewById(R.id.parkingTimeLayout).getVisibility());

        // Left 20 minutes ago, past the 15-minute buffer: the parking time shows again and the
        // button asks to pay.
        paid.setLeaveTime(new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(now - 20 * 60000));
        HomeBannerAdapter.ViewHolder expired = bind(paid);
        assertEquals(View.VISIBLE, expired.itemView.findViewById(R.id.parkingTimeLayout).getVisibility());
        assertEquals(main.getString(R.string.homepagerpay),
                ((TextView) expired.itemView.findViewById(R.id.tv_pay_btn)).getText().toString());

        // the banner chain ends with 203; a countdown at "00:00" (every second) reloads it once
        TestBackend.waitUntil(() -> chainEnds.get() == 1 && !home.countdownReloading);
        // Both waits require the banner chain to have ended, with the reload flag clear, before
        // the counters are compared.
        int sent = reloads.get();
        // Two finishes in a row send one reload, because countdownReloading holds off the second
        // until the chain ends again. That makes chainEnds 2 and reloads sent + 1.
        home.onCountdownFinished();
        home.onCountdownFinished();
        TestBackend.waitUntil(() -> chainEnds.get() == 2 && !home.countdownReloading);
        assertEquals(sent + 1, reloads.get());
    }
}
