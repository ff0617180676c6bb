/*
 * Checks NavigationController against a small road graph loaded from JSON: four named points, with
 * roads between them, some of them one-way. A bare activity holds the views the controller writes
 * to, such as the remaining distance and the direction text. IflyNaviManager is the speaker, and
 * its text-to-speech output is read back through Robolectric's shadow. Fixes are delivered after
 * the main looper clock moves, so the controller knows the time between them. The tests cover a
 * full guided drive, route planning around one-way roads, matching a position to the nearest road,
 * and turn classification from bearings.
 */
package com.d.a.navigation;

import android.app.Activity;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.selvevex.selvevex.R;
import com.selvevex.selvevex.third.ifly.IflyNaviManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.d.a.navigation") // the controller's clock is then the test's
public class NavigationControllerTest {
    // A runs east to B (about 96 m), B north to C (about 109 m); D lies between them, north of AB.
    private static final String POINTS = "'point':[{name:'A',lat:30.0,lng:120.0},{name:'B',lat:30.00002,lng:120.001},"
            + "{name:'C',lat:30.001,lng:120.00102},{name:'D',lat:30.0008,lng:120.0005}]";

    private Activity activity;
    private IflyNaviManager speaker;
    private NavigationController controller;
    private TextView remain;
    private TextView direction;

    @Before
    public void setUp() {
        // Only the ids matter: the views are bare and not inflated from a layout.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout root = new LinearLayout(activity);
        root.addView(view(new LinearLayout(activity), R.id.llDirectionTitle));
        root.addView(remain = view(new TextView(activity), R.id.remainDistance));
        root.addView(view(new ImageView(activity), R.id.ivDirection));
        root.addView(direction = view(new TextView(activity), R.id.tvDirection));
        root.addView(view(new TextView(activity), R.id.tvContinueNavi));
        activity.setContentView(root);
        // init here and release in tearDown bracket each test's use of the speaker.
        speaker = IflyNaviManager.getInstance(activity);
        speaker.init();
        controller = new NavigationController(activity, new AMap(), speaker, "park");
    }

    @After
    public void tearDown() {
        speaker.release();
    }

    private static <T extends android.view.View> T view(T v, int id) {
        v.setId(id);
        return v;
    }

    private void load(String roads) {
        // Wraps the roads and the shared points into one object; fastjson's lenient parser accepts
        // the single quotes and bare keys.
        controller.loadRoute(JSONObject.parseObject("{" + POINTS + ",'road':[" + roads + "]}"));
    }

    private void fix(double lat, double lng) {
        // The default 10 s gap keeps every move here slow: 48 m in 10 s is about 17 km/h, well
        // under the 60 km/h limit the drive test shows.
        fix(10, lat, lng);
    }

    /** A fix the given seconds after the one before. */
    private void fix(int seconds, double lat, double lng) {
        // The clock moves before the fix is delivered, so the controller measures the gap as time
        // since the previous fix.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        AMapLocation location = new AMapLocation("gps");
        location.setLatitude(lat);
        location.setLongitude(lng);
        controller.onLocationChanged(location);
    }

    private static int metres(TextView view) {
        // Strips every non-digit, so a distance text with its unit gives just the number.
        return Integer.parseInt(view.getText().toString().replaceAll("\\D", ""));
    }

    @Test
    public void guidesAlongRoadsToArrival() {
        // Two two-way roads, A to B and B to C; the left turn at B is the only turn.
        load("{start:'A',end:'B',oneWay:false,isCorner:false},{start:'B',end:'C',oneWay:false,isCorner:false}");
        final boolean[] stopped = {false};
        controller.setStopListener(new NavigationController.StopListener() {
            @Override
            public void onNavigationStop() {
                stopped[0] = true;
            }
        });
        // Start just north of AB near A; the destination lies on BC near C.
        controller.startNavigation(new LatLng(30.00006, 120.0001), new LatLng(30.0009, 120.00104));

        fix(30.00001, 120.0002); // on AB, about 77 m before the left turn at B
        assertTrue(direction.getText().toString().matches("前方7\\d米左转"));
        // About 77 m to B plus about 98 m up BC to the destination's latitude gives roughly 175,
        // inside 170 to 180.
        assertTrue(metres(remain) > 170 && metres(remain) < 180);
        int remaining = metres(remain);
        // 48 m in one second is about 173 km/h.
        fix(1, 30.00002, 120.0007); // 48 m on a second later: faster than 60 km/h, so the fix is dropped
        // The display is unchanged, so the dropped fix updated nothing.
        assertEquals(remaining, metres(remain));
        // The same point 10 s later is accepted; it is about 29 m west of B.
        fix(30.00002, 120.0007); // within 50 m of the turn
        fix(30.0005, 120.00101); // turned north, about 44 m to go
        assertEquals("保持直行", direction.getText().toString());
        assertFalse(controller.arrived);
        // About 6 m short of the destination, which counts as arrival.
        fix(30.00085, 120.00102);
        assertTrue(controller.arrived);
        assertTrue(stopped[0]);
        assertEquals("到达目的地附近，导航结束", direction.getText().toString());

        // Reads what was spoken from the last TextToSpeech instance created.
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        List<String> spoken = new ArrayList<>(shadowOf(tts).getSpokenTextList());
        // The first prompt holds a changing distance, so it is matched by pattern and removed
        // before the rest is compared exactly.
        assertTrue(spoken.remove(0).matches("前方7\\d米左转"));
        // The remaining prompts must match exactly and in this order, one entry per prompt spoken.
        assertEquals(Arrays.asList("左转", "保持直行", "直行通过", "即将到达，请减速", "到达目的地附近，导航结束"), spoken);
    }

    @Test
    public void planDetoursAroundOneWayRoad() {
        // AB may only be driven from B to A, so a car on AB heading for DB must go round by A and D.
        load("{start:'B',end:'A',oneWay:true,isCorner:false},{start:'A',end:'D',oneWay:false,isCorner:false},"
                + "{start:'D',end:'B',oneWay:false,isCorner:false}");
        // Roads appear in the route named by their ends in travel order, so the one-way road is
        // driven as BA.
        List<GraphNode> route = controller.planRoute(new LatLng(30.00004, 120.0005), new LatLng(30.00041, 120.00076));
        List<String> names = new ArrayList<>();
        for (GraphNode node : route) {
            names.add(node.getName());
        }
        assertEquals(Arrays.asList("BA", "A", "D", "DB"), names);

        // Both roads lead only into B, so from AB the end on CB cannot be reached: no route, and off route.
        load("{start:'A',end:'B',oneWay:true,isCorner:false},{start:'C',end:'B',oneWay:true,isCorner:false}");
        controller.startNavigation(new LatLng(30.00001, 120.0005), new LatLng(30.0005, 120.00101));
        // No route gives null, not an empty list.
        assertNull(controller.planRoute(new LatLng(30.00001, 120.0005), new LatLng(30.0005, 120.00101)));
        fix(30.00001, 120.0005);
        // With no route, a fix on the road still shows the off-route text in the
        // remaining-distance view.
        assertEquals("已偏离导航路径", remain.getText().toString());
    }

    @Test
    public void matchingIgnoresRoadsBeyondLimit() {
        load("{start:'A',end:'B',oneWay:false,isCorner:false}");
        // The match carries the road and the foot of the perpendicular from the position.
        RoadSegment near = controller.matchSegment(new LatLng(30.0001, 120.0005)); // about 10 m off AB
        assertEquals("A", near.getStartPoint().getName());
        // The point is at AB's middle longitude, where AB's latitude has risen half of 0.00002, to
        // 30.00001; the tolerance is about 0.2 m.
        assertEquals(30.00001, near.getFootPoint().getLatitude(), 0.000002);
        // So the match limit lies between about 10 m and 21 m.
        assertNull(controller.matchSegment(new LatLng(30.0002, 120.0005))); // about 21 m off
        // This point is only about 19 m from B, inside that limit, so the foot falling past the
        // segment's end is what rules it out.
        assertNull(controller.matchSegment(new LatLng(30.00003, 120.0012))); // beyond B

        controller.startNavigation(new LatLng(30.00001, 120.0001), new LatLng(30.00002, 120.0009));
        fix(30.0002, 120.0005);
        // A fix about 21 m off the only road is shown as off route.
        assertEquals("已偏离导航路径", remain.getText().toString());
    }

    @Test
    public void turnsAreClassifiedFromRoadBearings() {
        // GraphNode takes longitude first and then latitude, the reverse of LatLng.
        GraphNode o = new GraphNode(120.0, 30.0);
        // east runs from the west into o, so it arrives heading east, at bearing 90.
        RoadSegment east = new RoadSegment(new GraphNode(119.999, 30.0), o);
        RoadSegment north = new RoadSegment(o, new GraphNode(120.0, 30.001));
        RoadSegment south = new RoadSegment(o, new GraphNode(120.0, 29.999));
        RoadSegment onEast = new RoadSegment(o, new GraphNode(120.001, 30.0));
        RoadSegment westFromNorth = new RoadSegment(north.getEndPoint(), new GraphNode(119.999, 30.001));
        RoadSegment eastFromNorth = new RoadSegment(north.getEndPoint(), new GraphNode(120.001, 30.001));

        // Heading east, turning north is a left, turning south is a right, and going on east is
        // straight.
        assertEquals(TurnType.LEFT, TurnType.fromSegments(east, north));
        assertEquals(TurnType.RIGHT, TurnType.fromSegments(east, south));
        assertEquals(TurnType.STRAIGHT, TurnType.fromSegments(east, onEast));
        // A pair classifies two turns in a row: east, north, then west is left-left, and east,
        // north, then east is left-right.
        assertEquals(TurnType.LEFT_LEFT, TurnType.fromSegmentPair(east, north, westFromNorth));
        assertEquals(TurnType.LEFT_RIGHT, TurnType.fromSegmentPair(east, north, eastFromNorth));
        // A pair whose first step is straight gives null.
        assertNull(TurnType.fromSegmentPair(east, onEast, north));
        // Bearings run clockwise from north, diagonals as the axes.
        assertEquals(90, onEast.getBearing(), 0.01);
        assertEquals(45, new RoadSegment(o, new GraphNode(120.001, 30.001)).getBearing(), 0.01);
        // South-west is 225, so bearings run from 0 to 360, not from -180 to 180.
        assertEquals(225, new RoadSegment(o, new GraphNode(119.999, 29.999)).getBearing(), 0.01);
    }
}
