/*
 * Drives the app's launch under Robolectric against a StandInServer started fresh for each test.
 * It covers the splash screen's routing by the stored guide flag and token, the guide pager, the
 * main shell's tabs and back key, location and geocoding, the TimerService restart on a time tick,
 * and DataCache's size-bounded eviction. Most tests sign in through TestBackend.signIn before
 * building MainActivity, so the shell finds a token in PreferenceStore when it is created. Replies
 * arrive on HTTP threads, so checks on fetched data wait in TestBackend.waitUntil, which keeps
 * idling the main looper.
 */
package com.selvevex.selvevex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvevex.backend.StandInServer;
import com.selvevex.selvevex.common.util.PreferenceStore;
import com.selvevex.selvevex.service.ContextManager;
import com.selvevex.selvevex.service.DataCache;
import com.selvevex.selvevex.service.TimerService;
import com.selvevex.selvevex.ui.account.LoginActivity;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The app's start as the launcher runs it: splash routing, the guide and the main shell. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /**
     * A new server for every test, reached through the port its start(0) returned; tearDown stops
     * it.
     */
    private StandInServer server;
    /**
     * Set only by tests that build MainActivity; a test that destroys the screen itself sets it
     * back to null so tearDown does not destroy it a second time.
     */
    private ActivityController<MainActivity> mainScreen;

    @Before
    public void setUp() throws Exception {
        // Also points ApiConfig at this server, so every API call the screens make in the test
        // reaches it.
        server = TestBackend.start();
    }

    @After
    public void tearDown() {
        if (mainScreen != null) {
            mainScreen.pause().stop().destroy(); // unregisters it from the shared EventBus
        }
        server.stop();
        // exitPending is static and outlives the destroyed activity, so it is cleared here and the
        // next test starts with no exit pending.
        MainActivity.exitPending = false;
    }

    /**
     * Builds a fresh splash screen, runs the main looper 2 s ahead so its delayed routing fires,
     * and requires it to finish itself. It then returns the class name of the activity it started.
     * Each call uses a new FlashActivity, so the routing is decided again from whatever the
     * preferences hold at that moment.
     */
    private String routeFromSplash() {
        FlashActivity flash = Robolectric.buildActivity(FlashActivity.class).setup().get();
        assertNull(flash.getSupportActionBar()); // full screen, no action bar
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(flash.isFinishing());
        return shadowOf(flash).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void splashRoutesToGuideThenLoginThenMain() {
        // The three states are checked in this order on the same preferences. With the guide not
        // yet seen, the guide wins even though there is no token. With the guide seen but an empty
        // token, the splash routes to login. Only once a real token is stored does it go to the
        // main screen.
        PreferenceStore.getInstance().put("User_Guide", false);
        PreferenceStore.getInstance().put("JWT", "");
        assertEquals(GuideActivity.class.getName(), routeFromSplash());
        PreferenceStore.getInstance().put("User_Guide", true);
        assertEquals(LoginActivity.class.getName(), routeFromSplash());
        // signIn sets the guide flag again and stores a JWT issued by the server's store, so
        // between the second and third routing only the token changes.
        TestBackend.signIn(server);
        assertEquals(MainActivity.class.getName(), routeFromSplash());
    }

    @Test
    public void guideShowsEnterOnLastPageAndOpensLogin() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        android.support.v4.view.ViewPager pager = guide.findViewById(R.id.viewpager);
        // The pager has three pages, so index 2 is the last.
        assertEquals(3, pager.getAdapter().getCount());
        // Hidden at the start; only moving the pager to its last page makes it visible.
        assertEquals(View.GONE, guide.enterButton.getVisibility());
        pager.setCurrentItem(2);
        assertEquals(View.VISIBLE, guide.enterButton.getVisibility());
        guide.enterButton.performClick();
        // The click records the guide as seen, which is the flag routeFromSplash's first case
        // depends on.
        assertTrue(PreferenceStore.getInstance().getBoolean("User_Guide", false));
        Intent next = shadowOf(guide).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }

    @Test
    public void mainShellSwitchesTabsLoadsUserAndFirstBackGoesHome() throws Exception {
        TestBackend.signIn(server);
        mainScreen = Robolectric.buildActivity(MainActivity.class).setup();
        final MainActivity main = mainScreen.get();
        // Three content pages: rb_park selects index 1 and rb_my index 2.
        assertEquals(3, main.contentPager.getAdapter().getCount());
        main.findViewById(R.id.rb_park).performClick();
        assertEquals(1, main.contentPager.getCurrentItem());
        main.findViewById(R.id.rb_my).performClick();
        assertEquals(2, main.contentPager.getCurrentItem());
        // 4 s after start the user is fetched and shown on the "my" tab
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        // The user reply comes from an HTTP thread, so waitUntil idles the looper until the name
        // is written. plateNum is a static field and is checked only after the name shows, once
        // the reply has been handled.
        final TextView name = main.findViewById(R.id.tv_my_name);
        TestBackend.waitUntil(() -> "演示用户".equals(name.getText().toString()));
        assertEquals("京A12345", MainActivity.plateNum);

        // A first back press while away from page 0 switches to page 0, shows the exit tip and
        // sets the static exitPending, which tearDown clears.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(0, main.contentPager.getCurrentItem());
        assertEquals(main.getString(R.string.exit_tips), ShadowToast.getTextOfLatestToast());
        assertTrue(MainActivity.exitPending);
    }

    @Test
    public void startWithLocationRefusedTellsOfTheFailureOnTheFifth() {
        TestBackend.signIn(server);
        // Never granting the permission makes every location attempt fail. Idling 8 s covers
        // exactly the five attempts listed, two seconds apart, so any shorter idle would not reach
        // the dialog.
        mainScreen = Robolectric.buildActivity(MainActivity.class).setup(); // no location permission
        ShadowLooper.idleMainLooper(8, TimeUnit.SECONDS); // failures at 0, 2, 4, 6 and 8 s
        // getLatestDialog returns the last dialog shown, so the check reads its message text to be
        // sure it is the failure tip.
        android.app.Dialog tip = ShadowDialog.getLatestDialog();
        assertEquals("定位失败！请检查是否禁用了本应用的权限,或者网络是否畅通",
                ((TextView) tip.findViewById(android.R.id.message)).getText().toString());
    }

    /** Both clients, the first and the one made again when the permission is granted, stop with the screen. */
    @Test
    public void locationGrantedLaterThenClosingMainStopsLocating() {
        TestBackend.signIn(server);
        mainScreen = Robolectric.buildActivity(MainActivity.class).setup(); // no location permission yet
        // The permission is granted only after setup, and the result arrives with request code
        // 1001, so the screen creates its second client while the first one already exists.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        mainScreen.get().onRequestPermissionsResult(1001, new String[] {Manifest.permission.ACCESS_FINE_LOCATION},
                new int[] {android.content.pm.PackageManager.PERMISSION_GRANTED});
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS); // the first client tries again, now with the permission
        // Both clients are running at this point; destroying the screen must stop both of them.
        mainScreen.pause().stop().destroy();
        mainScreen = null;
        // latitude is static; zeroing it after the destroy means any later write could only come
        // from a client still listening.
        MainActivity.latitude = 0;
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.9087);
        fix.setTime(System.currentTimeMillis());
        // A fix delivered after destruction must leave latitude at zero.
        shadowOf(manager).simulateLocation(fix);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(0, MainActivity.latitude, 0);
    }

    /** The device's geocoder, answering one Beijing address. */
    @Implements(Geocoder.class)
    public static class BeijingGeocoder {
        /**
         * Reports a geocoder as present on the device.
         */
        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double lat, double lng, int max) {
            Address address = new Address(Locale.CHINA);
            address.setCountryName("中国");
            address.setAdminArea("北京市");
            address.setLocality("北京市");
            address.setSubLocality("朝阳区");
            address.setThoroughfare("建国门外大街");
            address.setSubThoroughfare("1号");
            address.setAddressLine(0, "北京市朝阳区建国门外大街1号");
            return Collections.singletonList(address);
        }
    }

    @Test
    @Config(shadows = BeijingGeocoder.class)
    public void locationFixWritesAddressOnHomeAndWeatherShows() throws Exception {
        TestBackend.signIn(server);
        Context app = RuntimeEnvironment.getApplication();
        // Permission and GPS provider are both set before setup, so location starts working when
        // the screen is first created.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        mainScreen = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mainScreen.get();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.9087);
        fix.setLongitude(116.4588);
        fix.setTime(System.currentTimeMillis());
        // simulateLocation delivers the fix to listeners registered on the shadow LocationManager.
        // The city and weather then arrive through replies that are handled later, hence the wait
        // on the city text.
        shadowOf(manager).simulateLocation(fix);
        final TextView city = main.findViewById(R.id.tv_city);
        TestBackend.waitUntil(() -> "北京市".equals(city.getText().toString()));
        // The static coordinates are copied from the fix unchanged, so a 1e-9 tolerance is enough.
        assertEquals(39.9087, MainActivity.latitude, 1e-9);
        assertEquals(116.4588, MainActivity.longitude, 1e-9);
        // The expected text runs country, admin area, locality, sub-locality, thoroughfare and
        // sub-thoroughfare together, so admin area and locality both appear even though they are
        // equal.
        assertEquals("中国北京市北京市朝阳区建国门外大街1号",
                ((TextView) main.findViewById(R.id.car_addr)).getText().toString());
        // live weather for the home city
        assertEquals("-2℃", ((TextView) main.findViewById(R.id.txt_weather)).getText().toString());
        ImageView icon = main.findViewById(R.id.icon_weather);
        // getCreatedFromResId tells which drawable resource the icon was set from, so this checks
        // the icon chosen for the server's weather.
        assertEquals(R.drawable.ic_main_icon_sunny, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void timeTickStartsTheDestroyedTimerServiceAgainAndCountingResumes() throws Exception {
        // startCommand(0, 1) delivers the first start with start id 1; destroy then takes the
        // service down.
        ServiceController<TimerService> timer = Robolectric.buildService(TimerService.class).create().startCommand(0, 1);
        timer.destroy();
        Application app = (Application) ContextManager.getAppContext(); // where the app registered its receiver
        // Drops the start recorded above, so the next started service can only come from the
        // time-tick receiver.
        shadowOf(app).clearStartedServices();
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        // Delivers the broadcast to the receiver registered on the app context.
        ShadowLooper.idleMainLooper();
        assertEquals(TimerService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        // The restarted service (start id 2) must count on. elapsedSeconds is static, and counted
        // holds the value seen before the restart for the lambda to compare against.
        timer = Robolectric.buildService(TimerService.class).create().startCommand(0, 2);
        int counted = TimerService.elapsedSeconds;
        TestBackend.waitUntil(() -> TimerService.elapsedSeconds > counted);
        timer.destroy();
    }

    @Test
    public void dataCacheReadsValuesBackWholeCountsAReplacedKeyOnceAndEvictsPastAMissingKey() throws Exception {
        DataCache cache = DataCache.getInstance(RuntimeEnvironment.getApplication());
        // The value holds a newline, so reading it back checks that the whole value is returned,
        // not only its first line.
        cache.put("endName", "第一行\n第二行");
        assertEquals("第一行\n第二行", cache.getAsString("endName"));

        // A separate cache in its own "small" directory. 10 is the byte limit the comments below
        // count against, so two 8-character values cannot both fit.
        DataCache small = DataCache.getInstance(new File(RuntimeEnvironment.getApplication().getCacheDir(), "small"), 10, 100);
        // Even a read of a missing key records a use, which is what later makes it the oldest
        // entry.
        assertNull(small.getAsString("missing"));
        Thread.sleep(5); // the missing key's read is now the oldest use
        small.put("a", "12345678");
        small.put("a", "12345678"); // replaces a's file: still 8 of the 10 bytes, nothing to evict
        assertEquals("12345678", small.getAsString("a"));
        // 8 + 8 = 16 bytes exceed 10. Dropping the missing key's entry frees nothing, so a must
        // also go, leaving only b's 8 bytes.
        small.put("b", "87654321"); // evicts the missing key's entry, then a
        assertEquals("87654321", small.getAsString("b"));
        assertNull(small.getAsString("a"));
    }
}
