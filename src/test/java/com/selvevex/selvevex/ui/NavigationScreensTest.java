/*
 * Drives the outdoor and park-road navigation screens under Robolectric, starting each from the
 * intent an earlier screen produced, as the app does. Tests feed simulated GPS fixes and assert on
 * navigation state. startServer starts and signs in to the StandInServer backend, sets a default
 * map id, grants fine location and enables the GPS provider. stopServer drains the main looper,
 * closes every screen opened through start and stops the server. waitFor polls a condition while
 * moving the looper clock forward, and gps injects a fix through the shadow LocationManager.
 */
package com.selvevex.selvevex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.EditText;

import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.model.NaviLatLng;
import com.d.a.navigation.NaviParams;
import com.jalrovan.hybridlocationservice.Position;
import com.jalrovan.tdnavigationmodule.MApplication;
import com.jalrovan.tdnavigationmodule.NavigationConfig;
import com.jalrovan.tdnavigationmodule.ui.TDMapViewActivity;
import com.selvevex.selvevex.MainActivity;
import com.selvevex.backend.StandInServer;
import com.selvevex.selvevex.R;
import com.selvevex.selvevex.TestBackend;
import com.selvevex.selvevex.datatransfer.domain.Park;
import com.selvevex.selvevex.ui.account.LoginActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Outdoor and park-road navigation screens, started as the app starts them, against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class NavigationScreensTest {

    private StandInServer server;
    /**
     * Controllers of every screen opened through start, kept so stopServer can pause, stop and
     * destroy each one after the test.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws Exception {
        // The backend must be running and signed in before any screen is created, because the
        // screens load their data from it when they start.
        server = TestBackend.start();
        TestBackend.signIn(server);
        // Every test begins with map id 1001; tests that model entry with no park chosen set it
        // back to null themselves.
        NavigationConfig.mapId = "1001";
        // Granting the permission and enabling the GPS provider lets the screens' location
        // requests reach the shadow LocationManager, which gps later feeds.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    @After
    public void stopServer() {
        // Runs what the main looper still holds, such as ButterKnife's re-enabling of clicks after
        // a bound click; dropped, it would leave every later test's bound clicks ignored.
        shadowOf(Looper.getMainLooper()).idle();
        // Each opened screen goes through pause, stop and destroy, so none stays active into the
        // next test.
        for (ActivityController<?> opened : controllers) {
            opened.pause().stop().destroy();
        }
        server.stop();
    }

    private <T extends android.app.Activity> T start(Class<T> type, Intent intent) {
        // setup takes the activity through create, start and resume with the given intent; the
        // controller is recorded for teardown.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.add(controller);
        return controller.get();
    }

    /**
     * Polls up to 3000 times. Each round sleeps 10 ms of real time and moves the main looper's
     * clock 100 ms forward, so background replies and delayed main-thread posts both get to run.
     * That allows about 30 s of wall time, and assertTrue fails the test if the condition never
     * held.
     */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 3000 && !done.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(done.call());
    }

    /** A GPS fix, as the location client gets it from the system. */
    private void gps(double lat, double lng) {
        // Two seconds of the screen's pending main-thread work run before the fix is delivered.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        // Both the wall-clock time and the elapsed-realtime stamp are set to now, so the fix reads
        // as current whichever clock a client compares.
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        // Delivers the fix to location listeners on the main looper before gps returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The outdoor navigation that a navigate tap opened starts at the user's position (MainActivity's). */
    public static void assertStartsAtUser(Intent navigation) {
        // Builds its own screen and destroys it at once, outside any test's controllers list; only
        // the first start point is read from it.
        ActivityController<NavigationActivity> screen = Robolectric.buildActivity(NavigationActivity.class, navigation).setup();
        NaviLatLng start = screen.get().startList.get(0);
        screen.pause().stop().destroy();
        // A tolerance of 1e-9 degrees demands exactly the coordinates held in MainActivity, not a
        // nearby fix.
        assertEquals(MainActivity.latitude, start.getLatitude(), 1e-9);
        assertEquals(MainActivity.longitude, start.getLongitude(), 1e-9);
    }

    @Test
    public void drivesToAParkFromTheCollectionList() throws Exception {
        MainActivity.latitude = 39.9087; // the user stands at the first park's entrance
        MainActivity.longitude = 116.4588;
        // Adds the first park's id to the seed user's favourites on the server, so the collection
        // list loads exactly one row.
        server.store.users.get("13800000000").favourites.add(server.store.parks.get(0).info.getString("id"));
        CollectionActivity favourites = start(CollectionActivity.class, new Intent(app, CollectionActivity.class));
        // The adapter fills only after the favourites reply arrives from the server, so its count
        // is polled.
        waitFor(() -> favourites.adapter.getCount() == 1);
        // getView builds the row directly; clicking its navigate icon only records the intent to
        // start, it does not open a screen.
        favourites.adapter.getView(0, null, null).findViewById(R.id.iv_navigation).performClick();
        // The recorded intent is taken and started by hand as the navigation screen.
        NavigationActivity screen = start(NavigationActivity.class, shadowOf(favourites).getNextStartedActivity());
        waitFor(() -> AMapNavi.getInstance(app).isNavigating());
        assertEquals(39.9087, screen.startList.get(0).getLatitude(), 1e-9);
        assertEquals(116.4588, screen.startList.get(0).getLongitude(), 1e-9);
        // The route's first end sits at the same latitude as the start because the user was placed
        // at the park's entrance.
        assertEquals(39.9087, AMapNavi.getInstance(app).getRouteEnds().get(0).getLatitude(), 1e-9);
    }

    @Test
    public void guidesOnTheRoadsThenHandsOverToTheParkMap() throws Exception {
        // As BookRecordActivity opens the guidance to a booked space; no park has been chosen yet.
        NavigationConfig.mapId = null;
        // Params for the booked space B1-003 in map 1001, with the outdoor target just beside the
        // park.
        NaviParams params = new NaviParams();
        params.setCode("B1-003");
        params.setMapId("1001");
        params.setLat(39.9090);
        params.setLng(116.45885);
        final ZTNavigationActivity screen = start(ZTNavigationActivity.class,
                new Intent(app, ZTNavigationActivity.class).putExtra("navigationParam", params));
        // Fixes are only meaningful once the destination is known and the navigation engine has
        // initialised.
        waitFor(() -> screen.destination != null && screen.naviInitialized);

        // A fix far from the park starts road guidance, and naviState 0 marks that phase.
        gps(39.95, 116.50);
        waitFor(() -> AMapNavi.getInstance(app).isNavigating());
        assertEquals(0, screen.naviState);

        // A fix right next to the destination ends road guidance: naviState becomes 2, the engine
        // stops, and the park map layout rlZTMap is shown.
        gps(39.9089, 116.4588);
        assertEquals(2, screen.naviState);
        assertFalse(AMapNavi.getInstance(app).isNavigating());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rlZTMap).getVisibility());

        // The space is indoor: the next fresh indoor fix makes the main screen open the park's indoor map.
        assertEquals("1001", NavigationConfig.mapId);
        MainActivity main = start(MainActivity.class, new Intent(app, MainActivity.class));
        ((MApplication) app).onPositionFix(new Position(5, 10, "-1", 1F, System.currentTimeMillis()));
        Intent indoor = shadowOf(main).getNextStartedActivity();
        assertEquals(TDMapViewActivity.class.getName(), indoor.getComponent().getClassName());
        // The space code travels under the extra key bookSapce, spelled as the code uses it.
        assertEquals("B1-003", indoor.getStringExtra("bookSapce"));
        // The road-guidance screen finishes once the indoor map takes over.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void parkSpaceMapOpensGuidanceToTheTappedSpace() throws Exception {
        // A Park built by hand carries only the map id, name and entrance coordinates the map
        // screen needs.
        Park park = new Park();
        park.setMapId("1001");
        park.setName("park");
        park.setLat("39.9087");
        park.setLon("116.4588");
        final ZTMapActivity map = start(ZTMapActivity.class, new Intent(app, ZTMapActivity.class).putExtra("park", park));
        // Waits until the park's space markers are placed, six with this backend data.
        waitFor(() -> map.aMap.getMarkers().size() == 6);
        // Tapping the third marker selects B1-003 and brings up the POI chooser for it.
        map.aMap.performMarkerClick(map.aMap.getMarkers().get(2));
        assertEquals(View.VISIBLE, map.poiChooseLayout.getVisibility());
        map.findViewById(R.id.go_here_btn).performClick();
        // go_here_btn starts guidance with the chosen space carried in a serializable NaviParams
        // under navigationParam.
        NaviParams params = (NaviParams) shadowOf(map).getNextStartedActivity().getSerializableExtra("navigationParam");
        assertEquals("B1-003", params.getCode());
    }

    @Test
    public void routeSetUpStartsTheParkGuidanceAndCollectsPoints() throws Exception {
        // From the login screen's navigation link no park has been chosen: guidance uses the default park's map.
        NavigationConfig.mapId = null;
        LoginActivity login = start(LoginActivity.class, new Intent(app, LoginActivity.class));
        // The login screen's navigation link opens the route set-up screen.
        login.findViewById(R.id.tv_navigation).performClick();
        OutNavigationActivity setUp = start(OutNavigationActivity.class, shadowOf(login).getNextStartedActivity());
        // The first fix fills the start fields; 39.9000 is written as 39.9.
        gps(39.9000, 116.4000);
        assertEquals("39.9", setUp.startLatInput.getText().toString());

        // With point collection on, each later fix is counted, so one fix after the tap leaves
        // collectCount at 1.
        setUp.findViewById(R.id.out_nav_collect_start).performClick();
        gps(39.9001, 116.4001);
        assertEquals(1, setUp.collectCount);

        // Any intent recorded by the start attempt with an empty end field is discarded, so the
        // next read sees only the second start's intent.
        setUp.findViewById(R.id.out_nav_start).performClick(); // an empty end field: no crash
        shadowOf(setUp).getNextStartedActivity();
        ((EditText) setUp.findViewById(R.id.out_nav_end_lat)).setText("39.9091");
        ((EditText) setUp.findViewById(R.id.out_nav_end_lon)).setText("116.4591");
        setUp.findViewById(R.id.out_nav_start).performClick();
        final ZTNavigationActivity screen = start(ZTNavigationActivity.class,
                shadowOf(setUp).getNextStartedActivity());
        // The destination arrives asynchronously and must match the end latitude typed in.
        waitFor(() -> screen.destination != null);
        assertEquals(39.9091, screen.destination.latitude, 1e-9);
        // getGuide finds a guide for B1-003 only if the default park's road data was loaded.
        assertNotNull(screen.naviPresenter.getGuide("B1-003")); // the default park's roads
    }
}
