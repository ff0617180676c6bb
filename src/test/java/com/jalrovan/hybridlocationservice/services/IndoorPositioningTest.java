/*
 * Exercises indoor positioning at two levels: end to end through MApplication,
 * WifiLocationService, BtLocationService and EventBus, and directly on the matcher, range
 * estimator, area averager and positioner built from the DATA building. The service tests write
 * DATA where the service reads its package, build the service, feed it Wi-Fi scans by broadcast,
 * and wait for results. Those results are put on the shared events queue, either by the subscriber
 * methods or by an installed LocationListener. Static state carries over between tests: the built
 * service in created, LocationConfig.wifiScanInterval, NavigationConfig.mapId, the default
 * EventBus and CacheManager's averagers. Each test therefore resets what it touches, either before
 * it starts or in tearDown.
 */
package com.jalrovan.hybridlocationservice.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.jalrovan.hybridlocationservice.Position;
import com.jalrovan.hybridlocationservice.ThresholdConfig;
import com.jalrovan.hybridlocationservice.common.LocationConfig;
import com.jalrovan.hybridlocationservice.common.report.MeasurementReport;
import com.jalrovan.hybridlocationservice.common.storage.StorageDirs;
import com.jalrovan.hybridlocationservice.data.FloorFingerprint;
import com.jalrovan.hybridlocationservice.event.LocationListener;
import com.jalrovan.hybridlocationservice.fix.LocationFix;
import com.jalrovan.hybridlocationservice.measurement.Measurement;
import com.jalrovan.hybridlocationservice.positioning.AreaAverager;
import com.jalrovan.hybridlocationservice.positioning.CacheManager;
import com.jalrovan.hybridlocationservice.positioning.FingerprintPositioner;
import com.jalrovan.hybridlocationservice.positioning.algorithm.fingerprint.FingerprintMatcher;
import com.jalrovan.hybridlocationservice.positioning.algorithm.fingerprint.RangeEstimator;
import com.jalrovan.hybridlocationservice.positioning.database.FingerprintDatabase;
import com.jalrovan.tdnavigationmodule.MApplication;
import com.jalrovan.tdnavigationmodule.NavigationConfig;
import com.selvevex.backend.StandInServer;
import com.selvevex.selvevex.datatransfer.ApiConfig;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowWifiManager;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class IndoorPositioningTest {
    /** Building 7: floor 1 with areas A-B-C in a row, floor 2 with areas D-E. */
    static final String DATA = "{'buildingId':'7','longitude':113.9,'latitude':22.5,'altitude':0,"
            + "'connectivity':{'A':['B'],'B':['A','C'],'C':['B'],'D':['E'],'E':['D']},'floors':["
            + "{'floor':1,'name':'B1','points':["
            + "{'x':5,'y':5,'area':'A','rssi':{'ap1':-40,'ap2':-70,'ap3':-85}},"
            + "{'x':5,'y':15,'area':'A','rssi':{'ap1':-45,'ap2':-72,'ap3':-88}},"
            + "{'x':25,'y':5,'area':'B','rssi':{'ap1':-65,'ap2':-45,'ap3':-68}},"
            + "{'x':25,'y':15,'area':'B','rssi':{'ap1':-68,'ap2':-42,'ap3':-70}},"
            + "{'x':45,'y':5,'area':'C','rssi':{'ap1':-85,'ap2':-70,'ap3':-42}},"
            + "{'x':45,'y':15,'area':'C','rssi':{'ap1':-88,'ap2':-68,'ap3':-45}}]},"
            + "{'floor':2,'name':'B2','points':["
            + "{'x':5,'y':5,'area':'D','rssi':{'ap1':-80,'ap4':-40,'ap5':-75}},"
            + "{'x':45,'y':5,'area':'E','rssi':{'ap1':-90,'ap4':-75,'ap5':-40}}]}]}";

    /**
     * Collects every result in arrival order: Position and FingerprintUpdateEvent from the bus,
     * LocationFix from listeners. Tests poll it with a timeout where the result comes from another
     * thread.
     */
    private final LinkedBlockingQueue<Object> events = new LinkedBlockingQueue<>();

    /**
     * Static so tearDown can destroy whatever startService built; null when no test built a
     * service.
     */
    private static org.robolectric.android.controller.ServiceController<WifiLocationService> created;

    @After
    public void tearDown() {
        if (created != null) {
            created.destroy(); // unregisters its scan receiver, which would answer the next test's scans
            created = null;
        }
        // Restores the scan interval that startService raised to an hour, so later tests get timed
        // rescans again.
        LocationConfig.wifiScanInterval = 2000L;
    }

    /**
     * Receives only while a test has registered this instance on the default EventBus.
     */
    @Subscribe
    public void onPosition(Position position) {
        events.add(position);
    }

    @Subscribe
    public void onDataChecked(com.jalrovan.tdnavigationmodule.event.FingerprintUpdateEvent event) {
        events.add(event);
    }

    /** Reaching a park with an indoor map fetches its positioning data and starts positioning. */
    @Test
    public void indoorDestinationFetchesTheParksDataAndStartsPositioning() throws Exception {
        StandInServer server = new StandInServer(StandInServer.DEFAULT_DATA);
        // The port returned by start(0) becomes the API base URL, so requests go to this test's
        // server.
        ApiConfig.setBaseUrl("http://localhost:" + server.start(0));
        Application app = (Application) MApplication.getContext();
        // The empty loop drains the shadow application's record of started services, so the poll
        // below sees only this test's starts.
        while (shadowOf(app).getNextStartedService() != null) {
            // drop the starts of earlier tests
        }
        // Map 1001 is expected to have positioning data on the server, unlike 1003 in the next
        // test.
        NavigationConfig.mapId = "1001";
        EventBus.getDefault().register(this);
        try {
            MApplication.onIndoorDestination();
            Intent started = null;
            // Up to 1500 rounds of main-looper idle plus a 20 ms sleep, about 30 s; if nothing
            // starts, started stays null and the assertion below throws.
            for (int i = 0; started == null && i < 1500; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
                started = shadowOf(app).getNextStartedService();
            }
            assertEquals(WifiLocationService.class.getName(), started.getComponent().getClassName());
            // The data-check event must be the first thing in events, since poll takes the head.
            assertTrue(events.poll() instanceof com.jalrovan.tdnavigationmodule.event.FingerprintUpdateEvent);
            // The fetch must leave exactly one Wi-Fi package and one Bluetooth package in
            // ThresholdConfig.
            assertEquals(1, ThresholdConfig.getWifiPackages().length);
            assertEquals(1, ThresholdConfig.getBtPackages().length);
        } finally {
            EventBus.getDefault().unregister(this);
            server.stop();
        }
    }

    /** Map 1003 has no positioning data: the failed check is reported (status 0) and no positioning starts. */
    @Test
    public void parkWithoutPositioningDataReportsTheFailureAndStartsNone() throws Exception {
        StandInServer server = new StandInServer(StandInServer.DEFAULT_DATA);
        ApiConfig.setBaseUrl("http://localhost:" + server.start(0));
        Application app = (Application) MApplication.getContext();
        while (shadowOf(app).getNextStartedService() != null) {
            // drop the starts of earlier tests
        }
        NavigationConfig.mapId = "1003";
        EventBus.getDefault().register(this);
        try {
            MApplication.onIndoorDestination();
            Object checked = null;
            // Ends on the first FingerprintUpdateEvent; any other object polled before it is
            // dropped. The wait is at most 1500 polls of 20 ms.
            for (int i = 0; !(checked instanceof com.jalrovan.tdnavigationmodule.event.FingerprintUpdateEvent) && i < 1500; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                checked = events.poll(20, TimeUnit.MILLISECONDS);
            }
            // The status field is read by reflection; 0 is the value this test expects for the
            // failed check.
            Field status = checked.getClass().getDeclaredField("status");
            status.setAccessible(true);
            assertEquals(0, status.getInt(checked));
            // The queue was drained at the start, so any start recorded now would come from this
            // test.
            assertNull(shadowOf(app).getNextStartedService());
        } finally {
            EventBus.getDefault().unregister(this);
            server.stop();
        }
    }

    @Test
    public void wifiScanInTheParkPostsItsPosition() throws Exception {
        // The app context is the first test's application (ContextManager keeps the first).
        Application app = (Application) MApplication.getContext();
        // Both services must be among the recorded starts; the loop drains them all, in any order.
        MApplication.startLocation();
        List<String> started = new ArrayList<>();
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            started.add(i.getComponent().getClassName());
        }
        assertTrue(started.containsAll(Arrays.asList(WifiLocationService.class.getName(), BtLocationService.class.getName())));
        // Robolectric only records started services without creating them, so the test builds one
        // itself.
        WifiLocationService service = startService();
        EventBus.getDefault().register(this);
        try {
            // ap4 is strongest here, and the scan is close to floor 2's area D point (ap4 -40, ap5
            // -75, ap1 -80). That is why the fix has floor "2" and x 5.
            scan(service, "ap4", -42, "ap5", -74, "ap1", -82);
            Position position = (Position) events.poll(10, TimeUnit.SECONDS);
            assertEquals("2", position.getFloor());
            assertEquals("7", position.getBuildingId());
            assertEquals(5F, position.getX(), 0.01F);
            // The application must keep the very Position object that was posted, not a copy.
            assertSame(position, MApplication.getCurrentPosition());
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }

    /** Status goes out only after streak-threshold (3) scans agree with the one before them. */
    @Test
    public void validApRatioStatusNeedsAStreak() throws Exception {
        final List<String> statuses = new ArrayList<>();
        // setLocationListener is static, so each test that needs callbacks installs its own
        // listener.
        LocationService.setLocationListener(new LocationListener() {
            public void onPositionFix(LocationFix fix) {
                events.add(fix);
            }

            public void onError(int code) {
            }

            public void onStatusUpdate(boolean valid, double ratio) {
                // Ratio is kept as a rounded percentage: one known AP of three gives 33.
                statuses.add(valid + " " + Math.round(ratio * 100));
            }

            public void onBtStatusUpdate(boolean valid, double ratio) {
            }
        });
        WifiLocationService service = startService();
        // Four identical scans, all three APs known, post no status; the fifth posts "true 100".
        for (int i = 0; i < 4; i++) {
            cycle(service, "ap4", -42, "ap5", -74, "ap1", -82);
        }
        assertEquals(Arrays.asList(), statuses);
        cycle(service, "ap4", -42, "ap5", -74, "ap1", -82);
        assertEquals(Arrays.asList("true 100"), statuses);
        // One known AP of three: invalid; the flip restarts the streak.
        for (int i = 0; i < 4; i++) {
            // zz1 and zz2 are not in DATA, so only ap4 is known. Four such scans leave one status;
            // the fifth adds "false 33". cycle still requires a fix for each.
            cycle(service, "ap4", -42, "zz1", -50, "zz2", -50);
        }
        assertEquals(1, statuses.size());
        cycle(service, "ap4", -42, "zz1", -50, "zz2", -50);
        assertEquals(Arrays.asList("true 100", "false 33"), statuses);
    }

    /** Each scan's processing frees the service for the next: every scan of a long walk gives a fix. */
    @Test
    public void positioningAnswersEveryScanOfALongWalk() throws Exception {
        LocationService.setLocationListener(new LocationListener() {
            public void onPositionFix(LocationFix fix) {
                events.add(fix);
            }

            public void onError(int code) {
            }

            public void onStatusUpdate(boolean valid, double ratio) {
            }

            public void onBtStatusUpdate(boolean valid, double ratio) {
            }
        });
        WifiLocationService service = startService();
        // The test has no asserts of its own. Each of the 500 cycles must yield a fix within 10 s,
        // so a service that stops freeing itself fails at cycle's assertNotNull.
        for (int i = 0; i < 500; i++) {
            cycle(service, "ap4", -42, "ap5", -74, "ap1", -82);
        }
    }

    /** On a device without Bluetooth the BLE service reports the error and stops itself. */
    @Test
    public void bleServiceWithoutAnAdapterReportsTheErrorAndStops() throws Exception {
        final List<Integer> errors = new ArrayList<>();
        LocationService.setLocationListener(new LocationListener() {
            public void onPositionFix(LocationFix fix) {
            }

            public void onError(int code) {
                errors.add(code);
            }

            public void onStatusUpdate(boolean valid, double ratio) {
            }

            public void onBtStatusUpdate(boolean valid, double ratio) {
            }
        });
        NavigationConfig.mapId = "7";
        File dir = StorageDirs.getPackageDir(MApplication.getContext());
        dir.mkdirs();
        // The file name carries the mapId set above, as startService does for the Wi-Fi package.
        FileOutputStream out = new FileOutputStream(new File(dir, "7_bt.json"));
        out.write(DATA.getBytes("UTF-8"));
        out.close();
        // Robolectric then reports no Bluetooth adapter, which the service meets during create().
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        BtLocationService service = Robolectric.buildService(BtLocationService.class).create().get();
        // The error is reported within create(): exactly one code, 5, before get() returns.
        assertEquals(Arrays.asList(5), errors);
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void floorIsTheOneWhoseSignalsMatch() {
        FingerprintMatcher matcher = new FingerprintMatcher(database());
        // ap1 -42 with ap2 -70 is close to area A on floor 1, while ap4 exists only on floor 2.
        assertEquals(1, matcher.match(signals("ap1", -42, "ap2", -70)).getFloorNumber());
        assertEquals(2, matcher.match(signals("ap4", -40, "ap1", -80)).getFloorNumber());
        // ap1 is heard on both floors; its strength decides (floor 1 mean -65, floor 2 -85).
        assertEquals(2, matcher.match(signals("ap1", -82)).getFloorNumber());
        // An AP heard on no floor gives null rather than a floor.
        assertNull(matcher.match(signals("zz1", -50)));
    }

    @Test
    public void rangeIsTheAreaWhoseSignalsMatch() {
        FingerprintDatabase db = database();
        FloorFingerprint floor1 = db.getFloors().get(0);
        // The scan is nearly C's points (ap3 -42 and -45), so one area comes back, prefixed with
        // the building id.
        assertEquals("7_C", RangeEstimator.estimate(db, floor1, signals("ap3", -43, "ap2", -69, "ap1", -86), 0.6, 0.4, 0.9));
        // Near-equal matches for A and B are both kept, the better first.
        assertEquals("7_B,A", RangeEstimator.estimate(db, floor1, signals("ap1", -55), 0.6, 0.4, 0.9));
        // ap4 is not measured on floor 1, so no area is estimated.
        assertNull(RangeEstimator.estimate(db, floor1, signals("ap4", -40), 0.6, 0.4, 0.9));
    }

    @Test
    public void smoothingHoldsBackAJumpToAnUnconnectedArea() {
        AreaAverager averager = new AreaAverager();
        averager.setConnectivityCache(database());
        // The first report has nothing to compare with and passes.
        assertNotNull(averager.locate(report("A", 5)));
        // A and C are not neighbours in the connectivity, so the jump is held and null returned.
        assertNull(averager.locate(report("C", 45)));
        // The same C again is accepted at its own x.
        assertEquals(45F, averager.locate(report("C", 45)).getX(), 0.01F);
        // B neighbours C, so it is accepted at once.
        assertEquals("B", averager.locate(report("B", 25)).getArea());
        // A report without an area while C is parked is held back, and smoothing goes on.
        assertEquals("A", averager.locate(report("A", 5)).getArea());
        // After B then A, the jump to C is held again.
        assertNull(averager.locate(report("C", 45)));
        assertNull(averager.locate(report(null, 30)));
        assertEquals("B", averager.locate(report("B", 25)).getArea());
    }

    /** A first report without an area gives no fix; its key is taken up when it comes again. */
    @Test
    public void smoothingStartsAfterAFirstReportWithoutAnArea() {
        AreaAverager averager = new AreaAverager();
        averager.setConnectivityCache(database());
        assertNull(averager.locate(report(null, 5)));
        // The first area-bearing report is still held; only its repeat on the next line gives a
        // fix.
        assertNull(averager.locate(report("A", 5)));
        assertEquals("A", averager.locate(report("A", 5)).getArea());
    }

    @Test
    public void smoothingKeepsFractionalCoordinates() {
        AreaAverager averager = new AreaAverager();
        averager.setConnectivityCache(database());
        // 5.4 comes back within 0.001, so coordinates are not rounded to whole numbers.
        assertEquals(5.4F, averager.locate(report("A", 5.4F)).getX(), 0.001F);
        assertNull(averager.locate(report("C", 44.6F)));
        assertEquals(44.6F, averager.locate(report("C", 44.6F)).getX(), 0.001F);
    }

    @Test
    public void scanWithNoKnownApGivesNoPosition() {
        FingerprintPositioner positioner = new FingerprintPositioner(database());
        MeasurementReport report = new MeasurementReport();
        report.setDeviceId("dev");
        report.setMeasurements(signals("zz1", -50, "zz2", -60).toArray(new Measurement[0]));
        // The path pattern points at nothing; with neither AP known the result is null and the
        // rate 0.
        assertNull(positioner.calculatePosition(report, "/nonexistent/%s"));
        assertEquals(0, positioner.getRate(), 0);
    }

    private static FingerprintDatabase database() {
        FingerprintDatabase db = new FingerprintDatabase();
        // A fresh database per call, so no test sees another's state.
        db.add(JSON.parseObject(DATA));
        return db;
    }

    /**
     * Arguments alternate AP name and Integer RSSI. An odd count throws
     * ArrayIndexOutOfBoundsException. byteValue() wraps values outside byte range, for example
     * -200 becomes 56.
     */
    private static List<Measurement> signals(Object... pairs) {
        List<Measurement> list = new ArrayList<>();
        for (int i = 0; i < pairs.length; i += 2) {
            Measurement m = new Measurement();
            m.setBssid((String) pairs[i]);
            m.setRssi(((Integer) pairs[i + 1]).byteValue());
            list.add(m);
        }
        return list;
    }

    /**
     * Every report is on building 7, floor 1; only area and x vary, and y stays at its default.
     */
    private static com.jalrovan.hybridlocationservice.common.model.Position report(String area, float x) {
        com.jalrovan.hybridlocationservice.common.model.Position p = new com.jalrovan.hybridlocationservice.common.model.Position();
        p.setBuildingId("7");
        p.setFloorId("1");
        p.setArea(area);
        p.setX(x);
        return p;
    }

    /** Puts the park's data where the updater stores it and starts the service on it. */
    private static WifiLocationService startService() throws Exception {
        NavigationConfig.mapId = "7";
        // The test sends every scan itself: a timed rescan (real time) would add a cycle on a slow machine.
        LocationConfig.wifiScanInterval = 3600000L;
        File dir = StorageDirs.getPackageDir(MApplication.getContext());
        dir.mkdirs();
        // The file name is the mapId set above plus "_wifi.json".
        FileOutputStream out = new FileOutputStream(new File(dir, "7_wifi.json"));
        out.write(DATA.getBytes("UTF-8"));
        out.close();
        Field averagers = CacheManager.class.getDeclaredField("averagers"); // no smoothing left from other tests' scans
        averagers.setAccessible(true);
        ((java.util.Map<?, ?>) averagers.get(CacheManager.getInstance())).clear();
        created = Robolectric.buildService(WifiLocationService.class).create();
        WifiLocationService service = created.get();
        // Up to 3000 rounds of main-looper idle plus a 10 ms sleep for positionEngine to become
        // non-null; the assert fails the test if it never does.
        for (int i = 0; service.positionEngine == null && i < 3000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertNotNull(service.positionEngine);
        return service;
    }

    public static void scan(WifiLocationService service, Object... pairs) {
        List<ScanResult> results = new ArrayList<>();
        for (int i = 0; i < pairs.length; i += 2) {
            // Each pair becomes a ScanResult with SSID "park", the name as BSSID, empty
            // capabilities, the RSSI as level, and 2412 MHz.
            results.add(ShadowScanResult.newInstance("park", (String) pairs[i], "", (Integer) pairs[i + 1], 2412));
        }
        final ShadowWifiManager wifi = shadowOf((WifiManager) service.getSystemService(Context.WIFI_SERVICE));
        wifi.setScanResults(results);
        // The service takes the results on this broadcast; then they are emptied, so the rescans it
        // asks for while it works (Robolectric answers each at once) bring no further broadcasts.
        service.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                wifi.setScanResults(new ArrayList<ScanResult>());
                context.unregisterReceiver(this);
            }
        }, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        service.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        // Idling the main looper delivers the broadcast to both receivers before scan returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** One scan cycle through to its fix and the end of its processing. */
    private void cycle(WifiLocationService service, Object... pairs) throws Exception {
        // cycle needs a result in events within 10 s. It then waits up to 30000 one-millisecond
        // sleeps for scanReady, so the next scan finds the service free. If scanReady never turns
        // true, the loop just ends.
        scan(service, pairs);
        assertNotNull(events.poll(10, TimeUnit.SECONDS));
        Field ready = WifiLocationService.class.getDeclaredField("scanReady");
        ready.setAccessible(true);
        for (int i = 0; !ready.getBoolean(service) && i < 30000; i++) {
            Thread.sleep(1);
        }
    }
}
