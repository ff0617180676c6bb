/*
 * Guides the user indoors along a planned route until they arrive. onCreate registers with
 * EventBus, which hands over the sticky route plan and the route id array at once; both are then
 * removed from the bus. loadMap leads to onFloorsLoaded, which switches to the start floor, and to
 * onMapLoaded, which plans and draws the route once and shows the route ids. Each indoor Position
 * from the bus moves the location mark and follows its floor. On arrival the screen ends with
 * RESULT_OK.
 */
package com.jalrovan.tdnavigationmodule.ui;

import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jalrovan.hybridlocationservice.Position;
import com.jalrovan.tdmap.bean.location.LocationPoint;
import com.jalrovan.tdmap.map.MapView;
import com.jalrovan.tdmap.map.listener.MapLoadCallback;
import com.jalrovan.tdmap.map.listener.MapStateListener;
import com.jalrovan.tdnavigationmodule.NavigationConfig;
import com.jalrovan.tdnavigationmodule.event.route.RoutePlanEvent;
import com.jalrovan.tdnavigationmodule.util.NavIconLoader;
import com.jalrovan.tdnavigationmodule.util.ToastUtils;
import com.selvevex.selvevex.R;
import com.selvevex.selvevex.base.BaseActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;

import java.util.List;

/**
 * Indoor guidance: shows the route of the sticky RoutePlanEvent (through the sticky routeIds) on
 * the map, follows the indoor position floor by floor and ends on arrival.
 */
public class TDNavigationActivity extends BaseActivity implements MapLoadCallback, MapStateListener {

    /** 1: guiding to the booked space; 2: to any other place. */
    public static int navigationMode = 2;

    /** Within this many map units of the destination, on its floor, counts as arrived. */
    private static final float ARRIVE_DISTANCE = 3F;

    MapView mapView;
    private TextView navInfo;
    /**
     * Set from the sticky event; it is null until one is posted, and position updates are ignored
     * while it is null.
     */
    RoutePlanEvent plan;
    String[] routeIds;
    /**
     * The planned route; it stays null until the first onMapLoaded, which uses it so that planning
     * and drawing happen only once.
     */
    JSONArray route;

    public static String getMapId() {
        return NavigationConfig.mapId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_td_navigation);
        mapView = findViewById(R.id.td_nav_map_view);
        navInfo = findViewById(R.id.nav_info);
        findViewById(R.id.nav_exit_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Registering delivers any pending sticky plan at once, so navInfo must already be found
        // above.
        EventBus.getDefault().register(this);
        mapView.loadMap(getMapId(), this);
        mapView.setOnMapLoadListener(this);
    }

    @Subscribe(sticky = true)
    public void receivePlan(RoutePlanEvent event) {
        // Removing the sticky event means a later navigation screen receives only a newly posted
        // plan.
        EventBus.getDefault().removeStickyEvent(event);
        plan = event;
        navInfo.setText(getString(R.string.navigation_to, event.getEnd().getName()));
    }

    @Subscribe(sticky = true)
    public void receiveRouteIds(String[] ids) {
        // String[] is the event type here, so any sticky String[] on the bus is taken as the route
        // ids.
        EventBus.getDefault().removeStickyEvent(ids);
        routeIds = ids;
    }

    @Override
    public void onFloorsLoaded(List list) {
        if (plan != null) {
            mapView.switchFloor(getMapId(), plan.getStart().getFloor());
        }
    }

    @Override
    public void onMapLoaded() {
        if (route == null) {
            // The null check on route keeps later onMapLoaded calls from planning and drawing
            // again; those calls only refresh the shown route ids.
            route = mapView.planRoute(plan.getStart(), plan.getEnd(), "");
            if (route == null) {
                ToastUtils.show(this, getString(R.string.navigation_unreach));
                finish();
                return;
            }
            Paint paint = new Paint();
            paint.setColor(Color.parseColor("#4e3395"));
            paint.setStrokeWidth(6);
            mapView.drawRoute(NavIconLoader.load(this, R.drawable.icon_nav_start),
                    NavIconLoader.load(this, R.drawable.icon_nav_end),
                    NavIconLoader.load(this, R.drawable.icon_nav_change),
                    NavIconLoader.load(this, R.drawable.icon_nav_change), paint, route);
            mapView.moveTo(plan.getStart().getX(), plan.getStart().getY());
        }
        // Runs on every load, so the route ids are shown on whichever floor is displayed at that
        // moment.
        mapView.showRoute(routeIds, mapView.getShownFloor());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveLocation(Position position) {
        // Positions from other buildings, or positions that come before a plan, are dropped; the
        // subscriber runs on the main thread, so views can be touched directly.
        if (plan == null || !getMapId().equals(position.getBuildingId())) {
            return;
        }
        mapView.setLocation(new LocationPoint(position.getX(), position.getY(), position.getFloor(),
                position.getBuildingId()));
        // The floor is switched only when the reported floor differs, so repeated positions on one
        // floor do not reload it.
        if (!position.getFloor().equals(mapView.getShownFloor())) {
            mapView.switchFloor(getMapId(), position.getFloor());
        }
        mapView.moveTo(position.getX(), position.getY());
        // Arrival needs both the end floor and a distance under 3: a distance of 2.5 on the end
        // floor ends the guidance, while 3.0, or 1.0 on another floor, does not.
        if (position.getFloor().equals(plan.getEnd().getFloor()) && TDMapViewActivity.distance(position.getX(),
                position.getY(), plan.getEnd().getX(), plan.getEnd().getY()) < ARRIVE_DISTANCE) {
            ToastUtils.show(this, getString(R.string.navigation_arrived));
            // RESULT_OK lets the caller tell arrival apart from the exit button, whose finish
            // leaves the default canceled result.
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onMapLoadStart() {
    }

    @Override
    public void onMapLoadFailed(MapStateListener.ErrorType error) {
    }

    @Override
    public void onFloorsLoadFailed() {
        ToastUtils.show(this, getString(R.string.navigation_unreach));
    }

    @Override
    public void onDownloadStart() {
    }

    @Override
    public void onDownloadFinish() {
    }

    @Override
    public void onStorageInsufficient() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
