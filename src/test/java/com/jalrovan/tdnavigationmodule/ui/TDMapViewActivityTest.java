/*
 * Drives TDMapViewActivity and the screens it opens, under Robolectric, against a local backend
 * from TestBackend that is signed in and set to map 1001 before each test. Each test opens the map
 * with the extras the activity expects and waits for asynchronous loads with waitFor. It then
 * supplies input as position fixes, clicks, sticky ChangeResultEvents or Wi-Fi scans through a
 * WifiLocationService, and checks views and fields. Opened screens are kept in controllers and the
 * service in positioning so stopServer can tear them down. The default EventBus, the static
 * endPoint and the scan interval are process-wide and are reset there.
 */
package com.jalrovan.tdnavigationmodule.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.d.a.navigation.NaviParams;
import com.jalrovan.hybridlocationservice.Position;
import com.jalrovan.hybridlocationservice.common.LocationConfig;
import com.jalrovan.hybridlocationservice.services.IndoorPositioningTest;
import com.jalrovan.hybridlocationservice.services.LocationService;
import com.jalrovan.hybridlocationservice.services.WifiLocationService;
import com.jalrovan.tdmap.bean.BuildingFloor;
import com.jalrovan.tdmap.bean.Poi;
import com.jalrovan.tdnavigationmodule.MApplication;
import com.jalrovan.tdnavigationmodule.NavigationConfig;
import com.jalrovan.tdnavigationmodule.event.route.ChangeResultEvent;
import com.selvevex.backend.StandInServer;
import com.selvevex.backend.Store;
import com.selvevex.selvevex.MainActivity;
import com.selvevex.selvevex.R;
import com.selvevex.selvevex.TestBackend;
import com.selvevex.selvevex.datatransfer.HttpClient;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The indoor map screen as MainActivity opens it, against the stand-in backend and its map 1001. */
@RunWith(RobolectricTestRunner.class)
public class TDMapViewActivityTest {

    private StandInServer server;
    private ActivityController<TDMapViewActivity> controller;
    private TDMapViewActivity activity;
    /**
     * Every screen a test opens, so stopServer can take each down, including ones that failed
     * mid-test.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();
    /**
     * Set only by the guidance test; null otherwise, so stopServer skips it.
     */
    private ServiceController<WifiLocationService> positioning;

    @Before
    public void startServer() throws Exception {
        server = TestBackend.start();
        TestBackend.signIn(server);
        NavigationConfig.mapId = "1001";
        // The park id is taken from the first park in the server's store.
        MainActivity.parkId = server.store.parks.get(0).info.getString("id");
    }

    @After
    public void stopServer() {
        // EventBus is one for the whole run: screens left registered would take the next test's events.
        for (ActivityController<?> opened : controllers) {
            // pause, stop, destroy in that order walks each screen down its lifecycle so onDestroy
            // runs.
            opened.pause().stop().destroy();
        }
        if (positioning != null) {
            positioning.destroy();
            LocationConfig.wifiScanInterval = 2000L;
        }
        server.stop();
        // Sticky events would otherwise reach the next test's screens as they register.
        EventBus.getDefault().removeAllStickyEvents();
        TDMapViewActivity.endPoint = null;
    }

    /**
     * Each round sleeps 10 ms of real time and advances the main looper 100 ms, so delayed posts
     * fire. That gives up to about 30 s real and 300 s of looper time; the final assert fails if
     * done never holds.
     */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 3000 && !done.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(done.call());
    }

    /** Opens the map with the extras MainActivity.startNavigation sends, and waits for the first floor. */
    private void open(String bookSpace) throws Exception {
        open(bookSpace, "");
    }

    private void open(String bookSpace, String parkingSpaceId) throws Exception {
        NaviParams params = new NaviParams();
        params.setCode(bookSpace);
        params.setMapId("1001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TDMapViewActivity.class)
                .putExtra("bookSapce", bookSpace).putExtra("autoNavigation", true)
                .putExtra("parkingSpaceId", parkingSpaceId).putExtra("navigationParam", params)
                .putExtra("PARAM_KEY", "京A12345").putExtra("IS_FIND_CAR", params.isFindCar());
        controller = Robolectric.buildActivity(TDMapViewActivity.class, intent).setup();
        controllers.add(controller);
        activity = controller.get();
        // Waits first for a floor to be shown, then, if a space was asked for, for savedPoi to
        // carry that space's name.
        waitFor(() -> activity.tdMapView.getShownFloor() != null);
        if (bookSpace != null) {
            waitFor(() -> activity.savedPoi != null && bookSpace.equals(activity.savedPoi.getName()));
        }
    }

    /** The positioning module hands a fix to the application, which posts it. */
    private static void fix(float x, float y, String floor) {
        Position position = new Position(x, y, floor, 1F, System.currentTimeMillis());
        // The building id matches the map id set in startServer.
        position.setBuildingId("1001");
        ((MApplication) RuntimeEnvironment.getApplication()).onPositionFix(position);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        // Runs the work the click posted before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void opensTheParkMapAndShowsTheBookedSpace() throws Exception {
        open("B1-003");
        // Map 1001 has two floors; the booked space is on the one shown as "-1", named B1.
        assertEquals(2, activity.floorChooseView.getChildCount());
        assertEquals("-1", activity.tdMapView.getShownFloor());
        assertEquals(View.VISIBLE, activity.poiChooseLayout.getVisibility());
        assertEquals("B1", activity.poiFloorName.getText().toString());
        // the locate button stays above the shown panel, not under it
        View locate = activity.findViewById(R.id.locate_btn);
        // Index 1 of each array is the top edge on screen; the button's bottom must not pass the
        // panel's top.
        int[] button = new int[2], panel = new int[2];
        locate.getLocationOnScreen(button);
        activity.poiChooseLayout.getLocationOnScreen(panel);
        assertTrue(locate.getHeight() > 0 && button[1] + locate.getHeight() <= panel[1]);
    }

    @Test
    public void followsMyPositionToAnotherFloor() throws Exception {
        open(null);
        // The first fix is on -1, the locate click turns on follow, and the second fix on -2 must
        // switch the shown floor.
        fix(5, 10, "-1");
        click(R.id.locate_btn);
        fix(20, 10, "-2");
        waitFor(() -> "-2".equals(activity.tdMapView.getShownFloor()));
        assertEquals(-2, activity.floorChooseView.getCurrentFloor().getFloorNumber());
        assertEquals("-2", activity.tdMapView.getLocation().getFloor());
        // The floor change came from the fix, not the user: follow mode stays on.
        assertEquals(R.mipmap.ic_location_follow, shadowOf(activity.locateBtn.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void showsTheLockOfTheBookedSpaceAndUnlocksIt() throws Exception {
        String spaceId = null;
        // Finds the space by code; the last match wins, and spaceId stays null if none matches.
        for (Store.Space space : server.store.spaces.values()) {
            if ("B1-003".equals(space.code)) {
                spaceId = space.id;
            }
        }
        JSONObject params = new JSONObject();
        params.put("parkingSpaceId", spaceId);
        params.put("plateNum", "京A12345");
        // Starts at -2 so it can't already equal 1. The handler stores the reply's arg1, and the
        // wait needs 1.
        final int[] booked = {-2};
        HttpClient.post("/parkspace/reserve", params, new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                booked[0] = msg.arg1;
            }
        }, 0);
        waitFor(() -> booked[0] == 1);

        // Passing the space id is what makes the lock control appear.
        open("B1-003", spaceId);
        waitFor(() -> activity.ivUnlock.getVisibility() == View.VISIBLE);
        assertEquals(R.drawable.navigation_button_lock, shadowOf(activity.ivUnlock.getDrawable()).getCreatedFromResId());
        click(R.id.unlock);
        waitFor(() -> shadowOf(activity.ivUnlock.getDrawable()).getCreatedFromResId() == R.drawable.navigation_button_unlock);
    }

    /** Wi-Fi scans hearing these APs (dBm) go through the positioning service one at a time until done. */
    private void scanUntil(Callable<Boolean> done, Object... aps) throws Exception {
        // Up to four scans. Each one waits for scanReady to turn true before done is checked
        // again, and the final assert fails if done still doesn't hold.
        Field ready = WifiLocationService.class.getDeclaredField("scanReady");
        ready.setAccessible(true);
        for (int i = 0; i < 4 && !done.call(); i++) {
            IndoorPositioningTest.scan(positioning.get(), aps);
            waitFor(() -> ready.getBoolean(positioning.get()));
            shadowOf(Looper.getMainLooper()).idle(); // the fix reaches the screens
        }
        assertTrue(done.call());
    }

    @Test
    public void guidesToASpaceOfEachFloorUntilPositioningPlacesMeThere() throws Exception {
        Application app = (Application) MApplication.getContext();
        while (shadowOf(app).getNextStartedService() != null) {
            // starts of earlier tests
        }
        MApplication.onIndoorDestination(); // the park's positioning data from the stand-in, then positioning starts
        // Only waits for a start to be recorded; the service is then built directly below.
        waitFor(() -> shadowOf(app).peekNextStartedService() != null);
        LocationConfig.wifiScanInterval = 3600000L; // the test sends every scan itself
        // A recorded start creates no service, so the test builds its own.
        positioning = Robolectric.buildService(WifiLocationService.class).create();
        Field engine = LocationService.class.getDeclaredField("positionEngine");
        engine.setAccessible(true);
        // Positioning can run only once positionEngine is set.
        waitFor(() -> engine.get(positioning.get()) != null);
        Object[][] spaces = { // a space and what Wi-Fi hears there
                {"B1-005", "0c:4b:54:10:01:01", -82, "0c:4b:54:10:01:02", -72, "0c:4b:54:10:01:03", -86, "0c:4b:54:10:01:04", -79},
                {"B2-102", "0c:4b:54:10:02:01", -77, "0c:4b:54:10:02:02", -80, "0c:4b:54:10:02:03", -76, "0c:4b:54:10:02:04", -79}};
        for (Object[] space : spaces) {
            open((String) space[0]);
            // Captured per space; the first scanUntil waits for a new Position object, compared by
            // identity.
            Position before = MApplication.getCurrentPosition();
            scanUntil(() -> MApplication.getCurrentPosition() != before, // by the entrance on B1
                    "0c:4b:54:10:01:01", -65, "0c:4b:54:10:01:02", -84, "0c:4b:54:10:01:03", -74, "0c:4b:54:10:01:04", -84);
            click(R.id.go_here_btn);
            click(R.id.road_plan_navigation_btn);
            // The guidance screen is built from the intent the map screen recorded.
            ActivityController<TDNavigationActivity> guidanceController =
                    Robolectric.buildActivity(TDNavigationActivity.class, shadowOf(activity).getNextStartedActivity()).setup();
            controllers.add(guidanceController);
            final TDNavigationActivity guidance = guidanceController.get();
            waitFor(() -> guidance.route != null);
            // Guidance starts on -1 because the last fix was on B1.
            assertEquals("-1", guidance.mapView.getShownFloor());
            // Ends when guidance finishes itself. copyOfRange drops the space name, leaving the AP
            // and RSSI pairs.
            scanUntil(guidance::isFinishing, Arrays.copyOfRange(space, 1, space.length)); // at the space
            assertEquals(Activity.RESULT_OK, shadowOf(guidance).getResultCode());
            // destroy returns its controller, so remove takes it out of controllers and stopServer
            // doesn't destroy it twice.
            controllers.remove(guidanceController.pause().stop().destroy()); // the ended screen goes
        }
    }

    @Test
    public void refusesAnUnreachableSpaceAndTheSameStartAndEnd() throws Exception {
        open("B2-设备间");
        fix(5, 10, "-1");
        click(R.id.go_here_btn);
        // No route was planned, and the alert view hangs on the window's decor view.
        assertNull(activity.routeNodes);
        assertSame(activity.getWindow().getDecorView(), activity.alert.getParent());

        Poi end = TDMapViewActivity.endPoint;
        // Posting the endPoint just set, as a change result, must bring the start-equals-end
        // toast.
        EventBus.getDefault().postSticky(new ChangeResultEvent(129, 2, end));
        assertEquals(activity.getString(R.string.navigation_err_start_equal_end), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void navigatesNowhereUntilTheDestinationIsSet() throws Exception {
        MApplication.release(); // no fix yet
        open(null);
        click(R.id.go_here_btn); // no saved POI and no fix: both ends stay unset
        fix(5, 10, "-1");
        EventBus.getDefault().postSticky(new ChangeResultEvent(128, 2, null)); // my position as start
        assertEquals(activity.getString(R.string.map_my_position), activity.startPoiTv.getText().toString());
        assertEquals(activity.getString(R.string.click_choose), activity.endPoiTv.getText().toString());
        click(R.id.road_plan_navigation_btn);
        // No screen started: planning needs both ends.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void plansOnceBothEndsAreSetAndHandsTheRouteOnAfterAFloorChange() throws Exception {
        MApplication.release(); // no fix yet
        open(null);
        click(R.id.go_here_btn); // the start stays unset
        // Finds B2-102 among the map's POIs and posts it as a change result.
        for (Poi poi : activity.tdMapView.getMerchantByAreaId()) {
            if ("B2-102".equals(poi.getName())) {
                EventBus.getDefault().postSticky(new ChangeResultEvent(129, 3, poi));
            }
        }
        assertEquals("B2-102", activity.endPoiTv.getText().toString());
        // With only the end set, nothing is planned yet.
        assertNull(activity.routeNodes);

        fix(5, 10, "-1");
        EventBus.getDefault().postSticky(new ChangeResultEvent(128, 2, null)); // my position as start
        // Setting the start plans the route at once.
        assertNotNull(activity.routeNodes);
        for (int i = 0; i < activity.floorChooseView.getChildCount(); i++) {
            View floor = activity.floorChooseView.getChildAt(i);
            // Each floor view carries its BuildingFloor as its tag.
            if ("-2".equals(((BuildingFloor) floor.getTag()).getFloor())) {
                floor.performClick(); // the user shows B2
            }
        }
        waitFor(() -> "-2".equals(activity.tdMapView.getShownFloor()));
        click(R.id.road_plan_navigation_btn);
        ActivityController<TDNavigationActivity> guidance =
                Robolectric.buildActivity(TDNavigationActivity.class, shadowOf(activity).getNextStartedActivity()).setup();
        controllers.add(guidance);
        String[] ids = guidance.get().routeIds; // the planned route's network points reach the guidance
        // The route starts on b1 and ends on b2, so the whole multi-floor route is handed on, not
        // only the shown floor's part.
        assertTrue(ids[0].startsWith("b1-") && ids[ids.length - 1].startsWith("b2-"));
    }

    @Test
    public void findsASpaceOnTheSearchScreen() throws Exception {
        open(null);
        click(R.id.search_bar_btn);
        // The map screen is paused while search is open and resumed after, as in a real screen
        // change.
        controller.pause();
        TDSearchActivity search = Robolectric.buildActivity(TDSearchActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        ListView list = (ListView) search.findViewById(R.id.search_result_list);
        int index = 0;
        // A linear search that throws IndexOutOfBoundsException if B1-005 is missing.
        while (!"B1-005".equals(((Poi) list.getAdapter().getItem(index)).getName())) {
            index++;
        }
        list.performItemClick(null, index, index);
        assertTrue(search.isFinishing());
        controller.resume();
        waitFor(() -> activity.savedPoi != null && "B1-005".equals(activity.savedPoi.getName()));
    }

    @Test
    public void picksTheDestinationByTappingTheMap() throws Exception {
        open(null);
        EventBus.getDefault().postSticky(new ChangeResultEvent(130, 3, null));
        // After moving the map, a tap at the view's centre must pick B1-004.
        activity.tdMapView.moveTo(35, 4);
        float x = activity.tdMapView.getWidth() / 2F, y = activity.tdMapView.getHeight() / 2F;
        activity.tdMapView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        activity.tdMapView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        assertEquals("B1-004", TDMapViewActivity.endPoint.getName());
        assertEquals("B1-004", activity.endPoiTv.getText().toString());
        assertEquals(View.VISIBLE, activity.roadPlanLayout.getVisibility());
    }

    @Test
    public void marksTheSpaceMyCarIsIn() throws Exception {
        open(null);
        fix(15, 8, "-1");
        click(R.id.bindCar);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        GridView grid = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.gvParkingSpace);
        assertEquals(1, grid.getAdapter().getCount()); // B1-002 only, not B2-101 a floor below
        assertEquals("B1-002", activity.carAdapter.getItem(0).getCode());
        // The first grid item is chosen, then confirmed; the success toast shows the binding went
        // through.
        grid.performItemClick(null, 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.tvOk).performClick();
        waitFor(() -> activity.getString(R.string.bind_car_success).equals(ShadowToast.getTextOfLatestToast()));
    }
}
