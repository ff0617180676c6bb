/*
 * Drives the app's account screens end to end under Robolectric against a StandInServer started
 * for each test. Each test walks from the launch screen through login, registration, quick login,
 * password reset, profile edits, Alipay binding, or plate and parking-space binding. Every next
 * screen is built from the intent the previous one started, after asserting which class that
 * intent targets. Replies arrive on another thread, so helpers poll while draining the main
 * looper. Captchas are read straight from the server's store. Screens opened along the way are
 * recorded and torn down after each test, before the server stops.
 */
package com.selvevex.selvevex.ui.account;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.selvevex.backend.StandInServer;
import com.selvevex.selvevex.FlashActivity;
import com.selvevex.selvevex.MainActivity;
import com.selvevex.selvevex.R;
import com.selvevex.selvevex.common.util.PreferenceStore;
import com.selvevex.selvevex.datatransfer.ApiConfig;
import com.selvevex.selvevex.datatransfer.domain.Park;
import com.selvevex.selvevex.ui.NickNameActivity;
import com.selvevex.selvevex.ui.park.BindCarNumberActivity;
import com.selvevex.selvevex.ui.park.BindCarPlaceActivity;
import com.selvevex.selvevex.ui.park.ParkListActivity;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The account jobs as the app starts them, against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    /**
     * The tests log in with this pair and look it up in server.store.users without adding it, so a
     * matching user must already exist in StandInServer.DEFAULT_DATA.
     */
    private static final String PHONE = "13800000000", PWD = "123456";
    private StandInServer server;
    /**
     * Only screens built through open land here. FlashActivity in start and ParkListActivity are
     * built directly, so teardown never destroys them.
     */
    private final java.util.List<org.robolectric.android.controller.ActivityController<?>> opened = new java.util.ArrayList<>();

    @Before
    public void startServer() throws Exception {
        // Each test builds a new server from DEFAULT_DATA, so a password reset or a plate bound in
        // one test is not looked up by another through this field.
        server = new StandInServer(StandInServer.DEFAULT_DATA);
        // The port that start returns goes into the base URL, so every request the app makes
        // reaches this server.
        ApiConfig.setBaseUrl("http://localhost:" + server.start(0));
        PreferenceStore.getInstance().put("User_Guide", true);
        // An empty JWT is the logged-out state that the login flows start from. They pass once it
        // becomes non-empty.
        PreferenceStore.getInstance().put("JWT", "");
    }

    @After
    public void stopServer() {
        // Screens are torn down before the server stops, while their pending requests still have
        // somewhere to go.
        for (org.robolectric.android.controller.ActivityController<?> screen : opened) {
            screen.pause().stop().destroy(); // a MainActivity left on the shared EventBus takes later tests' events
        }
        server.stop();
    }

    /** Replies come from the HTTP thread through the main looper. */
    private static void until(BooleanSupplier done) throws InterruptedException {
        // Polls up to 3000 rounds of 10 ms, about 30 seconds. Each round drains the main looper so
        // callbacks posted from the HTTP thread run. If the condition never holds, the assertTrue
        // after the loop fails the test with no message.
        for (int i = 0; i < 3000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    private <T extends Activity> T open(Activity from, Class<T> type) {
        // getNextStartedActivity takes the intent off the queue, so each started screen can be
        // opened once. Building with that same intent passes its extras on to the new screen.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        org.robolectric.android.controller.ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        opened.add(screen);
        return screen.get();
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private LoginActivity start() {
        FlashActivity flash = Robolectric.buildActivity(FlashActivity.class).setup().get();
        // Advancing the looper clock two seconds runs FlashActivity's delayed work. open then
        // asserts that it started LoginActivity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return open(flash, LoginActivity.class);
    }

    /** Logs in from the start and opens the "my" tab's entry with this id. */
    private <T extends Activity> T fromMyTab(int entry, Class<T> type) throws InterruptedException {
        LoginActivity login = start();
        type(login, R.id.et_username, PHONE);
        type(login, R.id.et_password, PWD);
        click(login, R.id.btn_login);
        // Only peeked here, so open can still consume the intent and check its target.
        until(() -> shadowOf(login).peekNextStartedActivity() != null);
        MainActivity main = open(login, MainActivity.class);
        click(main, R.id.rb_my);
        click(main, entry);
        return open(main, type);
    }

    private String captcha(String kind, String phone) throws InterruptedException {
        // Keys are kind plus ":" plus phone. The kinds used are register, login and forgotpwd.
        until(() -> server.store.captchas.containsKey(kind + ":" + phone));
        // One more drain lets the app finish handling the send-captcha reply before the caller
        // types the code.
        shadowOf(Looper.getMainLooper()).idle();
        return server.store.captchas.get(kind + ":" + phone);
    }

    @Test
    public void passwordLoginFromStartOpensMain() throws Exception {
        LoginActivity login = start();
        click(login, R.id.btn_login);
        // Asserted at once without until, so the empty-field check never waits on a request.
        assertEquals(login.getString(R.string.usr_name), toast());

        type(login, R.id.et_username, PHONE);
        type(login, R.id.et_password, PWD);
        click(login, R.id.btn_login);
        until(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertFalse(PreferenceStore.getInstance().getString("JWT", "").isEmpty());
    }

    @Test
    public void registerWithSmsCaptchaAndItsCountdown() throws Exception {
        LoginActivity login = start();
        click(login, R.id.tv_register);
        RegisterActivity register = open(login, RegisterActivity.class);
        TextView button = register.findViewById(R.id.tv_idcode);
        type(register, R.id.et_phone, "13911112222");
        click(register, R.id.tv_idcode);
        String code = captcha("register", "13911112222");
        // The button text becomes 60s and the button stops taking clicks once the request has gone
        // out.
        until(() -> "60s".equals(button.getText().toString()));
        assertFalse(button.isClickable());

        // Picks a code that must differ from the real one: a real code of 000000 gets 111111,
        // anything else gets 000000.
        type(register, R.id.et_idcode, "000000".equals(code) ? "111111" : "000000");
        type(register, R.id.et_pwd, "abc123");
        ((CheckBox) register.findViewById(R.id.cb_protect)).setChecked(true);
        click(register, R.id.ibt_next);
        until(() -> ("错误：验证码错误").equals(toast()));

        type(register, R.id.et_idcode, code);
        click(register, R.id.ibt_next);
        // A stored JWT marks the registration as accepted. The dialog's positive button then leads
        // on to MainActivity.
        until(() -> !PreferenceStore.getInstance().getString("JWT", "").isEmpty());
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        open(register, MainActivity.class);

        // Sixty-one seconds of looper time lets the countdown run to its end even after
        // MainActivity opened. The button must then have its text and clickability back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("获取验证码", button.getText().toString());
        assertTrue(button.isClickable());
    }

    @Test
    public void smsQuickLoginOpensMain() throws Exception {
        LoginActivity login = start();
        click(login, R.id.tv_rapid_login);
        RapidEnrollmentActivity quick = open(login, RapidEnrollmentActivity.class);
        click(quick, R.id.btn_login);
        assertEquals(quick.getString(R.string.phone_fromat_error), toast());
        type(quick, R.id.et_phone, PHONE);
        click(quick, R.id.btn_login); // before any captcha: the typed phone goes out
        until(() -> "验证码错误".equals(toast()));
        // The captcha is requested only after the failed attempt, so the earlier click had no code
        // to send.
        click(quick, R.id.tv_idcode);
        type(quick, R.id.et_idcode, captcha("login", PHONE));
        click(quick, R.id.btn_login);
        until(() -> shadowOf(quick).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(quick).getNextStartedActivity().getComponent().getClassName());
        assertFalse(PreferenceStore.getInstance().getString("JWT", "").isEmpty());
    }

    @Test
    public void forgottenPasswordIsReset() throws Exception {
        LoginActivity login = start();
        click(login, R.id.tv_forget_pwd);
        ForgetPWDActivity forget = open(login, ForgetPWDActivity.class);
        type(forget, R.id.et_phone, PHONE);
        click(forget, R.id.tv_idcode);
        type(forget, R.id.et_idcode, captcha("forgotpwd", PHONE));
        type(forget, R.id.et_pwd, "654321");
        click(forget, R.id.ibt_next);
        // isFinishing is the success signal here. The toast is read only after the screen closes
        // itself.
        until(forget::isFinishing);
        assertEquals("密码重置成功，请重新登录!", toast());
    }

    @Test
    public void profileShowsPlateChangesNicknamePasswordAvatarAndAlipay() throws Exception {
        PersonalDataActivity profile = fromMyTab(R.id.my_personal, PersonalDataActivity.class);
        // The profile shows the plate the server holds for this user once its load reply has been
        // handled.
        until(() -> "京A·12345".equals(profile.tv_carnumber.getText().toString()));

        click(profile, R.id.rl_nickname);
        NickNameActivity nick = open(profile, NickNameActivity.class);
        click(nick, R.id.iv_edit);
        type(nick, R.id.et_nickname, "小明");
        click(nick, R.id.btn_save);
        until(nick::isFinishing);

        click(profile, R.id.rl_change_pwd);
        ChangePWDActivity change = open(profile, ChangePWDActivity.class);
        type(change, R.id.et_old_pwd, "wrong");
        type(change, R.id.et_new_pwd, "654321");
        click(change, R.id.btn_submit);
        // The new password typed here stays in its field, so the second submit only changes the
        // old one to PWD.
        until(() -> "原密码错误".equals(toast()));
        type(change, R.id.et_old_pwd, PWD);
        click(change, R.id.btn_submit);
        until(change::isFinishing);

        click(profile, R.id.rl_avatar);
        // Item 0 of the avatar dialog starts an activity for result, which the test then answers
        // with its own file.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        File photo = new File(profile.getCacheDir(), "pick.jpg");
        // A three-byte file in the cache dir acts as the picked image. Its Uri travels back as the
        // result data.
        Files.write(photo.toPath(), new byte[] {1, 2, 3});
        Intent pick = shadowOf(profile).getNextStartedActivityForResult().intent;
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        until(() -> profile.getString(R.string.modify_avatar_success).equals(toast()));
        assertArrayEquals(new byte[] {1, 2, 3}, server.store.users.get(PHONE).avatarBytes); // the part, no boundary

        click(profile, R.id.rl_alipay);
        // The user has no Alipay id in the default data, so this tap yields get_auto_fail and the
        // box stays unchecked.
        until(() -> profile.getString(R.string.get_auto_fail).equals(toast()));
        assertFalse(profile.checkBox.isChecked());
    }

    @Test
    public void alipayAutoPayUnbinds() throws Exception {
        // Any non-empty alipayUserId makes the profile load with its Alipay checkbox ticked.
        server.store.users.get(PHONE).alipayUserId = "2088000000000000";
        PersonalDataActivity profile = fromMyTab(R.id.my_personal, PersonalDataActivity.class);
        until(() -> profile.checkBox.isChecked());
        click(profile, R.id.rl_alipay);
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        until(() -> profile.getString(R.string.unbind_success).equals(toast()));
        assertFalse(profile.checkBox.isChecked());
        // Unbinding leaves an empty string on the server, not a removed field.
        assertEquals("", server.store.users.get(PHONE).alipayUserId);
    }

    @Test
    public void alipayScreenAuthoriseIsRefused() throws Exception {
        BindAliPayActivity alipay = fromMyTab(R.id.my_bind_alipay, BindAliPayActivity.class);
        click(alipay, R.id.btn_bind_alipay);
        until(() -> alipay.getString(R.string.get_auto_fail).equals(toast()));
        // A refused authorisation leaves the screen open.
        assertFalse(alipay.isFinishing());
    }

    @Test
    public void carPlaceBindsThroughTheParkList() throws Exception {
        // Together with the plate already in the default data, this gives the option list two
        // rows.
        server.store.users.get(PHONE).plates.add("京B54321");
        BindCarPlaceActivity place = fromMyTab(R.id.my_bind_car_place, BindCarPlaceActivity.class);
        ListView options = place.findViewById(R.id.lv_options);
        until(() -> options.getAdapter().getCount() == 2);
        TextView first = (TextView) options.getAdapter().getView(0, null, options);
        first.performClick();
        options.getAdapter().getView(1, null, options).performClick(); // one plate at a time
        // Once the second row is tapped, the first loses its blue highlight.
        assertFalse(first.getCurrentTextColor() == place.getResources().getColor(R.color.blue));
        click(place, R.id.tv_park);
        Intent pick = shadowOf(place).getNextStartedActivityForResult().intent;
        // The park list is built straight from the for-result intent rather than through open,
        // since its result is forwarded by hand below.
        ParkListActivity parks = Robolectric.buildActivity(ParkListActivity.class, pick).setup().get();
        ListView parkRows = parks.findViewById(R.id.lv_park);
        until(() -> parkRows.getAdapter().getCount() > 1);
        int row = 0;
        while (!"1001".equals(((Park) parkRows.getItemAtPosition(row)).getMapId())) row++;
        parkRows.performItemClick(null, row, 0);
        // Hands the park list's result code and data to the binding screen, as if the picked park
        // had come back.
        shadowOf(place).receiveResult(pick, shadowOf(parks).getResultCode(), shadowOf(parks).getResultIntent());
        click(place, R.id.tv_place);
        // The space picker is a popup window whose content view is the list of spaces.
        ListView spaces = (ListView) shadowOf(place.getApplication()).getLatestPopupWindow().getContentView();
        until(() -> spaces.getAdapter().getCount() > 0);
        spaces.performItemClick(null, 0, 0);
        click(place, R.id.btn_submit);
        until(place::isFinishing);
        assertEquals(place.getString(R.string.bind_place_success), toast());
        // The server must record the same space code the screen shows, and the second plate rather
        // than the first.
        assertEquals(((TextView) place.findViewById(R.id.tv_place)).getText().toString(),
                server.store.users.get(PHONE).parked.getString("code"));
        assertEquals("京B54321", server.store.users.get(PHONE).parked.getString("plateNum"));
    }

    @Test
    public void afterLogoutTheNextStartGoesToLogin() throws Exception {
        PersonalDataActivity profile = fromMyTab(R.id.my_personal, PersonalDataActivity.class);
        click(profile, R.id.btn_logout);
        // Logout starts LoginActivity. Running start again then checks that the launch screen also
        // leads to login.
        open(profile, LoginActivity.class);
        start();
    }

    @Test
    public void carPlatesBindAndUnbind() throws Exception {
        PersonalDataActivity profile = fromMyTab(R.id.my_personal, PersonalDataActivity.class);
        click(profile, R.id.rl_carnumber);
        BindCarNumberActivity cars = open(profile, BindCarNumberActivity.class);
        ListView list = cars.findViewById(R.id.lv_cars);
        until(() -> list.getAdapter().getCount() == 1);

        type(cars, R.id.input_plate, "123");
        click(cars, R.id.btn_submit);
        // A three-character plate is refused locally, so the toast is there at once without a
        // request.
        assertEquals(cars.getString(R.string.input_right_car_num_tips), toast());

        type(cars, R.id.input_plate, "京B54321");
        click(cars, R.id.btn_submit);
        until(() -> list.getAdapter().getCount() == 2);

        // The unbind button sits inside row 0's view, and the list shrinks back to one once the
        // server confirms.
        list.getAdapter().getView(0, null, list).findViewById(R.id.unbind).performClick();
        until(() -> list.getAdapter().getCount() == 1);
    }
}
