/*
 * Shows an indoor map of one building where the user can browse floors, follow their own position,
 * pick a start and end point, preview a route and hand off to guidance, with parking-space,
 * car-binding and lock controls on top. Map setup runs through callbacks: onMapLoaded applies
 * parking data and one-time launch actions, onFloorsLoaded fills the floor chooser, and
 * onFloorChanged redraws the route part for the chosen floor. Other screens talk back through
 * EventBus sticky events such as location fixes, search results and POI choices, which arrive
 * while the activity is registered between onResume and onPause. Screen behaviour hangs on
 * navState (97 browse, 98 plan, 100 pick on map), locateMode, panelState and the startPoint and
 * static endPoint pair.
 */
package com.jalrovan.tdnavigationmodule.ui;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathDashPathEffect;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.selvevex.selvevex.AppLog;
import com.selvevex.selvevex.MainActivity;
import com.selvevex.selvevex.R;
import com.selvevex.selvevex.base.BaseActivity;
import com.selvevex.selvevex.datatransfer.client.MapApi;
import com.selvevex.selvevex.datatransfer.client.ParkingApi;
import com.selvevex.selvevex.datatransfer.client.UserApi;
import com.selvevex.selvevex.datatransfer.domain.CarInfo;
import com.selvevex.selvevex.datatransfer.domain.HomeBanner;
import com.selvevex.selvevex.datatransfer.domain.ParkSpace;
import com.selvevex.selvevex.datatransfer.domain.User;
import com.selvevex.selvevex.third.tapadoo.alerter.Alert;
import com.selvevex.selvevex.third.tapadoo.alerter.Alerter;
import com.selvevex.selvevex.ui.adapter.CarSpaceAdapter;
import com.d.a.navigation.NaviParams;
import com.jalrovan.hybridlocationservice.Position;
import com.jalrovan.tdmap.bean.BuildingFloor;
import com.jalrovan.tdmap.bean.Poi;
import com.jalrovan.tdmap.bean.RouteSegment;
import com.jalrovan.tdmap.bean.location.LocationPoint;
import com.jalrovan.tdmap.config.ZoomLimits;
import com.jalrovan.tdmap.map.MapView;
import com.jalrovan.tdmap.map.listener.MapLoadCallback;
import com.jalrovan.tdmap.map.listener.MapStateListener;
import com.jalrovan.tdmap.util.ScreenUtils;
import com.jalrovan.tdnavigationmodule.MApplication;
import com.jalrovan.tdnavigationmodule.NavigationConfig;
import com.jalrovan.tdnavigationmodule.event.SearchResultEvent;
import com.jalrovan.tdnavigationmodule.event.UtilityServiceEvent;
import com.jalrovan.tdnavigationmodule.event.route.ChangeResultEvent;
import com.jalrovan.tdnavigationmodule.event.route.RoutePlanEvent;
import com.jalrovan.tdnavigationmodule.render.AreaDrawer;
import com.jalrovan.tdnavigationmodule.render.GestureListener;
import com.jalrovan.tdnavigationmodule.util.MapHelper;
import com.jalrovan.tdnavigationmodule.util.NavIconLoader;
import com.jalrovan.tdnavigationmodule.util.ToastUtils;
import com.jalrovan.tdnavigationmodule.widget.FloorChangeEvent;
import com.jalrovan.tdnavigationmodule.widget.FloorChooseView;
import com.zhy.autolayout.AutoFrameLayout;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;

//地图浏览
public class TDMapViewActivity extends BaseActivity implements
        MapLoadCallback,MapStateListener,
        MapHelper.PoiChooseCallback,
        FloorChooseView.FloorChangeListener {

    public static boolean initialized = false;

    //楼层选择组件
    @BindView(R.id.floor_choose_view)
    FloorChooseView floorChooseView;

    @BindView(R.id.poi_choose_layout)
    AutoFrameLayout poiChooseLayout;
    @BindView(R.id.poi_name)
    TextView poiName;
    @BindView(R.id.poi_floor_name)
    TextView poiFloorName;

    //绘制区域化图层
    private AreaDrawer areaDrawer;
    //手势监听
    private GestureListener gestureListener;
    //弹出提示
    Alert alert;

    /**
     * Booked space code, taken from the bookSapce extra or, on the first map load, from the
     * parkingSpace extra; updateUnlockState matches banner codes against it.
     */
    String bookSpace;

    String paramKey;

    private NaviParams navParam;

    //地图视图
    @BindView(R.id.td_map_view)
    MapView tdMapView;
    //底部信息面板
    @BindView(R.id.locate_layout)
    AutoFrameLayout locateLayout;
    //POI选择面板
    @BindView(R.id.road_plan_layout)
    AutoFrameLayout roadPlanLayout;
    //定位按钮
    @BindView(R.id.locate_btn)
    ImageView locateBtn;
    //缩放条面板
    @BindView(R.id.zoom_layout)
    AutoLinearLayout zoomLayout;
    @BindView(R.id.zoom_in_btn)
    ImageView zoomInBtn;
    @BindView(R.id.zoom_out_btn)
    ImageView zoomOutBtn;
    //搜索框
    @BindView(R.id.search_bar_btn)
    AutoLinearLayout searchBarBtn;
    //POI选择起点终点控件
    @BindView(R.id.start_poi_tv)
    TextView startPoiTv;
    @BindView(R.id.end_poi_tv)
    TextView endPoiTv;

    //是否自动导航
    private boolean autoNavigation;

    //定位模式 112:普通 113:跟随 114:旋转
    int locateMode = 112;
    /*
       1： 显示缩放条、楼层选择和搜索栏
       0： 隐藏缩放条、楼层选择和搜索栏
     */
    int panelState = 1;

    /*
      地图状态 97:'UI' 98:'PLAN' 100:'PICK_POI'
    */
    private int navState = 97;
    //是否正在路径规划
    private boolean roadPlanning = false;

    //路线点
    JSONArray routeNodes;

    /**
     * POI kept for goHere, which turns it into the end point; clearRoadPlan sets it back to null.
     */
    Poi savedPoi;
    //起始点
    private Poi startPoint;
    //路线编码
    private String[] routeIds;

    Dialog bindCarDialog;
    /**
     * Set from the IS_FIND_CAR extra; read on the first map load to warn when no parking space was
     * remembered.
     */
    private boolean findCarMode;
    //我当前的位置
    private LocationPoint currentLocation;
    /*
      选择POI类型，2：起始点，其他：目的地
    */
    int changeType;

    /**
     * Daemon timer shared by all location animations; created in onCreate and cancelled in
     * onDestroy.
     */
    private Timer timer;
    /**
     * The animation task currently scheduled on timer, if any; animateLocation cancels it before
     * scheduling a new one.
     */
    private TimerTask animTask;

    ParkingApi carService = new ParkingApi();
    /**
     * Cleared by the first onMapLoaded so that its one-time work does not repeat on later map
     * loads.
     */
    private boolean firstShow = true;
    /**
     * Holds the nearby parking spaces found in bindCar and feeds the grid of the bind-car dialog.
     */
    CarSpaceAdapter carAdapter;

    /**
     * Plain Euclidean distance; for example (0,0) to (3,4) gives 5. The location animation uses it
     * to decide when the marker has arrived.
     */
    public static float distance(float x1, float y1, float x2, float y2) {
        return (float) Math.sqrt((x2 - x1) * (x2 - x1) + (y2 - y1) * (y2 - y1));
    }

    /**
     * Maps time t in 0..d onto b..b+c along a quarter cosine: speed is zero at t=0 and largest at
     * t=d, and t=d returns exactly b+c because cos(pi/2) is 0. Example b=0, c=10, d=1000: t=500
     * gives about 2.93, t=1000 gives 10.
     */
    private float easeOut(float t, float b, float c, float d) {
        return -c * (float) Math.cos(t / d * (Math.PI / 2)) + c + b;
    }

    /**
     * Replaces any running marker animation with one from start to end that ticks every 100 ms on
     * the shared timer. Cancelling the old task first keeps a single task writing currentLocation.
     * Nothing happens while timer is null.
     */
    public void animateLocation(final LocationPoint start, final LocationPoint end) {
        if (timer != null) {
            if (null != animTask) {
                animTask.cancel();
            }
            animTask = new LocationAnimTask(start,end);
            timer.schedule(animTask, 0, 100);
        }
    }

    /**
     * Moves the location marker from startLocation to endLocation in ten steps over about a
     * second. Each run places the marker at easeOut(elapsed) and then adds 100; at elapsed 1000
     * the point equals the target, so the following run measures a distance of 0 and cancels. The
     * task runs on the timer thread and writes currentLocation, which the main thread also reads.
     */
    private class LocationAnimTask extends TimerTask {

        /**
         * Starts at 100, not 0, so the first tick already moves the marker instead of repeating
         * the start point.
         */
        private int elapsed = 100;
        private LocationPoint startLocation;
        private LocationPoint endLocation;

        /**
         * Begins at 0,0 rather than at startLocation, so the arrival check on the first run
         * measures from the map origin.
         */
        float currentX = 0F;
        float currentY = 0f;

        LocationAnimTask(LocationPoint startLocation, LocationPoint endLocation) {
            this.startLocation = startLocation;
            this.endLocation = endLocation;
            this.elapsed = 100;
        }

        @Override
        public void run() {
            // Stops when the marker is within 0.2 map units of the target or once elapsed has
            // passed 1000, whichever comes first.
            if (distance(currentX, currentY, endLocation.getX(), endLocation.getY()) <= 0.2 || elapsed > 1000) {
                cancel();
                return;
            }
            currentX = easeOut(elapsed, startLocation.getX(), endLocation.getX() - startLocation.getX(), 1000);
            currentY = easeOut(elapsed, startLocation.getY(), endLocation.getY() - startLocation.getY(), 1000);
            elapsed += 100;
            // Every intermediate point takes the target's floor and building, so the marker sits
            // on the destination floor from the first step.
            currentLocation = new LocationPoint(currentX, currentY, endLocation.getFloor(), endLocation.getBuildingId());
            tdMapView.setLocation(currentLocation);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_td_mapview);
        ButterKnife.bind(this);
        // navHelper must exist before refreshRoutePlan runs, since that method turns route nodes
        // into route ids with it.
        navHelper = new MapHelper(getBaseContext());
        timer = new Timer(true);
        carAdapter = new CarSpaceAdapter(this);

        showLoading();
        IntentFilter filter = new IntentFilter();
        filter.addAction("REFRSH_UNLOCK_ACTION");
        // The receiver stays registered until onDestroy unregisters it.
        registerReceiver(unlockReceiver, filter);

        navParam = (NaviParams) getIntent().getSerializableExtra("navigationParam");

        // Map setup continues asynchronously: the response for NavigationConfig.mapId arrives in
        // navigationMapHandler.
        MapApi.getNavigationMap(NavigationConfig.mapId,navigationMapHandler);
    }

    //获取车位可用动态信息
    private void updateParkSpaces(int code, String response) {
        // Only a response code of 1 is processed; any other code leaves the map and all lists
        // untouched.
        if (code == 1) {

            // The response body is a JSON array of ParkSpace objects, parsed with fastjson.
            List<ParkSpace> spacesList = com.alibaba.fastjson.JSONArray.parseArray(response, ParkSpace.class);

            //提取固定车位列表
            List<ParkSpace> fixedSpaces = new ArrayList<>();
            // Walks the list backwards so that removing index i does not shift entries still to be
            // visited. Spaces with status 0 and type FIXED_SPACE move from spacesList into
            // fixedSpaces; all others stay.
            for (int i = spacesList.size() - 1; i > -1; i--) {
                ParkSpace pk = spacesList.get(i);
                //状态为0的固定车位
                if (pk.getStatus() == 0 && pk.getType().equals("FIXED_SPACE")) {
                    spacesList.remove(i);
                    fixedSpaces.add(pk);
                }
            }
            //更新已标注为车位的POI
            List<Poi> markedParkSpaces = tdMapView.getMerchantByAreaId();

            Set<String> usedFixedSpaces = new HashSet<>();
            Set<String> unUsedFixedSpaces = new HashSet<>();

            List<String> codesList = new ArrayList<>();

            // Each POI marked on the map as a parking space is matched by its name against the
            // codes of the fixed spaces gathered above.
            for (int i = markedParkSpaces.size() - 1; i > -1; i--) {
                Poi p = markedParkSpaces.get(i);
                p.getFloor();
                String markCode = p.getName();
                if (hasParkSpace(markCode, fixedSpaces)) {
                    usedFixedSpaces.add(markCode);
                } else {
                    unUsedFixedSpaces.add(markCode);
                }
                codesList.add(markCode);
            }

            String[] codeData = new String[codesList.size()];
            for (int i = 0, j = codeData.length; i < j; i++) {
                codeData[i] = codesList.get(i);
            }
        }
    }

    //判断车位编码是否在固定车位列表中
    private boolean hasParkSpace(String code, List<ParkSpace> fixedSpaces) {
        // Linear scan comparing the POI name with each fixed space's code; a null list counts as
        // no match.
        if(null!=fixedSpaces) {
            for (ParkSpace p : fixedSpaces) {
                if (code.equals(p.getCode())) {
                    return true;
                }
            }
            return false;
        }else {
            return false;
        }
    }

    //定位回调
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveLocation(Position position) {
        // Fixes for any building other than NavigationConfig.mapId are ignored entirely.
        if (position.getBuildingId().equals(NavigationConfig.mapId)) {
            if(null!=position){
                ivBindCar.setVisibility(View.VISIBLE);
            }else {
                ivBindCar.setVisibility(View.GONE);
            }
            // The fix carries its floor as a string; it must parse as an integer to compare with
            // the floor chooser.
            int floorIndex = Integer.parseInt(position.getFloor());
            // A fix drives the view only in browse state 97 with follow or rotate mode (anything
            // but 112): the chooser switches to the fix's floor and the map recentres on it. In
            // normal mode or while planning the user's view is left alone.
            if (navState == 97 && locateMode != 112 &&
                    floorIndex != floorChooseView.getCurrentFloor().getFloorNumber()) {
                floorChooseView.setCurrentFloor(floorIndex);
            }
            if (navState == 97 && locateMode != 112) {
                tdMapView.moveTo(position.getX(), position.getY());
            }
            // The first fix after onResume or onMapLoaded, which both reset currentLocation to
            // null, is placed directly; later fixes glide from the previous marker position
            // through animateLocation.
            if (currentLocation == null) {
                currentLocation = new LocationPoint(position.getX(), position.getY(), position.getFloor(),
                        position.getBuildingId());
                tdMapView.setLocation(currentLocation);
            } else {
                animateLocation(currentLocation,
                        new LocationPoint(position.getX(), position.getY(), position.getFloor(),
                                position.getBuildingId()));
            }
        }
    }

    /*
    *  接收周边服务点击事件
    */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onClickUtilityService(UtilityServiceEvent uspEvent) {
        // Removing the sticky copy stops the event from being delivered again the next time
        // onResume registers this activity.
        EventBus.getDefault().removeStickyEvent(uspEvent);
        // Existing marks are cleared unless the panel state is 2.
        if(getPanelState()!=2) {
            tdMapView.clearMarks();
        }
        // The UtilityTask runs 200 ms later on its own daemon timer thread.
        Timer t = new Timer(true);
        t.schedule(new UtilityTask(this, uspEvent),200);
    }

    /*
     * 接收搜索之后的event
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void receivedSearchResult(SearchResultEvent merchantEvent) {
        // As with utility events, the sticky copy is removed and a SearchResultTask handles the
        // result 200 ms later on a new daemon timer.
        EventBus.getDefault().removeStickyEvent(merchantEvent);
        Timer t = new Timer(true);
        t.schedule(new SearchResultTask(this,merchantEvent),200);
    }

    /*
      接收POI选择事件,取起始点或终点
    */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void receivedChangeResult(ChangeResultEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        // Snapshot of the latest fix; null while no position is known.
        Position currentPos = MApplication.getCurrentPosition();

        // Chooser type 128 means the user chose their own position; target 2 fills the start
        // point, any other target the end point.
        if (event.getChooserType() == 128) {
            if (event.getTarget() == 2) {
                // The opposite end, when it is set, must not be my position too.
                if (endPoint != null && endPoint.getName().equals(getString(R.string.map_my_position))) {
                    ToastUtils.show(getBaseContext(), getString(R.string.navigation_err_start_equal_end));
                    return;
                }
                // Without a fix the start cannot be my position, so the method returns before the
                // plan is refreshed.
                if(currentPos==null) {
                    ToastUtils.show(getBaseContext(), getString(R.string.error_no_position_rechoose));
                    return;
                }
                this.startPoint = new Poi(currentPos.getFloor(),
                        currentPos.getX(),currentPos.getY());
                startPoint.setName(getString(R.string.map_my_position));
            } else {
                if (startPoint != null && startPoint.getName().equals(getString(R.string.map_my_position))) {
                    ToastUtils.show(getBaseContext(), getString(R.string.navigation_err_start_equal_end));
                    return;
                }
                // Unlike the start branch, a missing fix only shows the toast and still falls
                // through to refreshRoutePlan, leaving endPoint as it was.
                if(currentPos==null) {
                    ToastUtils.show(getBaseContext(), getString(R.string.error_no_position_rechoose));
                } else {
                    endPoint = new Poi(currentPos.getFloor(),
                            currentPos.getX(),currentPos.getY());
                    endPoint.setName(getString(R.string.map_my_position));
                }
            }
            refreshRoutePlan();
        } else if (event.getChooserType() == 129) {
            if (event.getTarget() == 2) {
                // Start and end are compared only by name, when the opposite end is set. Two
                // different POIs with the same name are therefore rejected as the same place.
                if (endPoint != null && endPoint.getName().equals(event.getPoi().getName())) {
                    ToastUtils.show(getBaseContext(), getString(R.string.navigation_err_start_equal_end));
                    return;
                }
                this.startPoint = event.getPoi();
            } else {
                if (startPoint != null && startPoint.getName().equals(event.getPoi().getName())) {
                    ToastUtils.show(getBaseContext(), getString(R.string.navigation_err_start_equal_end));
                    return;
                }
                endPoint = event.getPoi();
            }
            refreshRoutePlan();
        } else {
            // Any other chooser type switches to picking on the map: the plan panel, marks, route
            // and floor highlights are cleared, navState becomes 100, and the target is kept in
            // changeType for pickPoi.
            hideRoadPlan();
            tdMapView.clearMarks();
            tdMapView.clearRoute();
            tdMapView.setPoiStatus(Poi.PoiStatus.none);
            floorChooseView.resetFloors();
            navState = 100;
            changeType = event.getTarget();
        }
    }

    public int getMapMode() {
        return navState;
    }

    public int getPanelState() {
        return panelState;
    }

    /**
     * Completes a pick on the map: changeType 2 fills the start point, anything else the end
     * point, then the screen returns to plan state 98 and the route is recomputed.
     */
    public void pickPoi(Poi selectedPoi) {
        if (changeType == 2) {
            this.startPoint = selectedPoi;
        } else {
            endPoint = selectedPoi;
        }
        searchBarBtn.setVisibility(View.GONE);
        navState = 98;
        roadPlanLayout.setVisibility(View.VISIBLE);
        refreshRoutePlan();
    }

    final void initFloorChooser() {
        floorChooseView.setChooseCallback(this);
    }

    /**
     * At most one alert is shown; any previous one is hidden and dropped first. When isInfinite is
     * true no duration is set, so the Alerter default applies; when false the alert lasts 60 000
     * ms.
     */
    final void showAlert(int iconId, String msg, boolean isInfinite) {
        if (alert != null) {
            alert.hide();
            alert = null;
        }
        if (isInfinite) {
            alert = Alerter.create(TDMapViewActivity.this)
                    .setText(msg).setBackgroundColorRes(R.color.colorPrimary).setIcon(iconId).show();
        } else {
            alert = Alerter.create(TDMapViewActivity.this)
                    .setText(msg).setBackgroundColorRes(R.color.colorPrimary).setIcon(iconId).setDuration(60 * 1000L).show();
        }
    }

    /**
     * Reads the launch extras and configures the map view before loading the map. Extra keys are
     * matched literally, including bookSapce. A non-empty booked space selects navigation mode 1
     * on TDNavigationActivity, otherwise mode 2.
     */
    final void initFromIntent() {
        Position pos = MApplication.getCurrentPosition();

        Intent i = getIntent();
        bookSpace = i.getStringExtra("bookSapce");
        autoNavigation = i.getBooleanExtra("autoNavigation",false);
        paramKey = i.getStringExtra("PARAM_KEY");
        findCarMode = i.getBooleanExtra("IS_FIND_CAR",false);

        if (StringUtils.isNotEmpty(bookSpace)) {
            TDNavigationActivity.navigationMode = 1;
        } else {
            TDNavigationActivity.navigationMode = 2;
        }

        //初始化绘制区域化工具
        areaDrawer = new AreaDrawer(getResources());
        gestureListener = new GestureListener(this);

        tdMapView.setCompass(R.mipmap.ic_compass, NavigationConfig.compassSize);

        // For map 10153 the compass is set a second time with another size, overriding the call
        // above.
        if(NavigationConfig.mapId.equals("10153")) {
            tdMapView.setCompass(R.mipmap.ic_compass,NavigationConfig.compassSizeSpecial);
        }

        // Height 220 belongs to the layout with the panel shown; togglePanel and goHere switch it
        // to 60 and hideRoadPlan restores 220.
        tdMapView.setCompassHigh(220);

        MapView.setLocationCircleRadius(2);
        tdMapView.setLocationIconResId(R.mipmap.ic_locate);
        // With a known position the marker is placed at once and the bind-car button becomes
        // visible.
        if(null!=pos) {
            tdMapView.setLocation(new LocationPoint(pos.getX(), pos.getY(), pos.getFloor(), pos.getBuildingId()));
            ivBindCar.setVisibility(View.VISIBLE);
        }
        tdMapView.setAreaDrawer(areaDrawer);
        tdMapView.setOnGestureListener(gestureListener);
        //加载地图
        tdMapView.loadMap(TDNavigationActivity.getMapId(), this);
        tdMapView.setOnMapLoadListener(this);
        tdMapView.setMapMinZoomLevel(NavigationConfig.minZoom);
        tdMapView.setMapMaxZoomLevel(NavigationConfig.maxZoom);
        tdMapView.setMarkBmpById(R.mipmap.ic_map_mark);
    }

    public MapView getMapView() {
        return tdMapView;
    }

    /**
     * Clears marks, switches to the POI's floor when it differs, then draws the POI. Floors are
     * compared as strings: with floor 2 shown and a POI on "3", the chooser switches and
     * ShowPoiTask waits 300 ms; on the same floor it is posted with no delay.
     */
    public void showPoi(Poi poi) {
        tdMapView.clearMarks();
        tdMapView.setPoiStatus(Poi.PoiStatus.none);
        int delay = 0 ;
        if (!poi.getFloor().equals("" + floorChooseView.getCurrentFloor().getFloorNumber())) {
            floorChooseView.setCurrentFloor(Integer.parseInt(poi.getFloor()));
            delay = 300;
        }
        tdMapView.postDelayed(new ShowPoiTask(this, poi), delay);
    }

    /**
     * Toggles between panelState 1 (zoom bar, floor chooser and search bar visible, compass at
     * 220) and 0 (all three hidden, compass at 60), sliding locateLayout over 200 ms. The offset
     * is a fraction of screen height passed through dpToPx, and the show animation starts from a
     * smaller fraction than the hide animation ends at.
     */
    public void togglePanel() {
        if (panelState == 0) {
            tdMapView.setCompassHigh(220);
            panelState = 1;
            zoomLayout.setVisibility(View.VISIBLE);
            floorChooseView.setVisibility(View.VISIBLE);
            searchBarBtn.setVisibility(View.VISIBLE);
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(locateLayout, "translationY",
                    dpToPx(0.29985008F * ScreenUtils.getScreenHeight(getBaseContext())), 0);
            objectAnimator.setDuration(200);
            objectAnimator.start();
        } else {
            tdMapView.setCompassHigh(60);
            panelState = 0;
            zoomLayout.setVisibility(View.GONE);
            floorChooseView.setVisibility(View.GONE);
            searchBarBtn.setVisibility(View.GONE);
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(locateLayout, "translationY",
                    0, dpToPx(0.3748126F * ScreenUtils.getScreenHeight(getBaseContext())));
            objectAnimator.setDuration(200);
            objectAnimator.start();
        }
    }

    /**
     * Divides by the display density and rounds half up: at density 3.0, 300 gives 100, 301 gives
     * 100 and 302 gives 101.
     */
    public int dpToPx(float dp) {
        float density = getResources().getDisplayMetrics().density;
        return (int) (dp / density + 0.5f);
    }

    /**
     * Restores the panel-shown layout without animating: a duration of 0 puts locateLayout
     * straight back at translation 0, and the POI chooser layout is hidden.
     */
    public void showBasePanel() {
        poiChooseLayout.setVisibility(View.GONE);
        panelState = 1;
        zoomLayout.setVisibility(View.VISIBLE);
        floorChooseView.setVisibility(View.VISIBLE);
        searchBarBtn.setVisibility(View.VISIBLE);
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(locateLayout, "translationY",
                dpToPx(0.3748126F * ScreenUtils.getScreenHeight(getBaseContext())), 0);
        objectAnimator.setDuration(0);
        objectAnimator.start();
    }

    @OnClick({R.id.road_plan_change_poi_btn,R.id.start_poi_tv, R.id.end_poi_tv,
            R.id.road_plan_navigation_btn, R.id.road_plan_cancel_btn, R.id.search_bar_btn,
            R.id.locate_btn,R.id.go_here_btn,R.id.zoom_in_btn,R.id.zoom_out_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.road_plan_change_poi_btn://起点终点互换
                // Swaps start and end and redraws; either may be null, in which case its label
                // shows the choose prompt.
                Poi swap = startPoint;
                startPoint = endPoint;
                endPoint = swap;
                refreshRoutePlan();
                break;
            case R.id.start_poi_tv://选择起点
                // The merchant list is posted as a sticky event before the search screen opens, so
                // it is waiting there; the type extra is 1 for the search bar, 2 for the start and
                // 3 for the end.
                publishMerchants();
                startActivity(new Intent(this, TDSearchActivity.class).putExtra("type", 2));
                break;
            case R.id.end_poi_tv://选择终点
                publishMerchants();
                startActivity(new Intent(this, TDSearchActivity.class).putExtra("type", 3));
                break;
            case R.id.road_plan_navigation_btn://开始导航
                startNavigation();
                break;
            case R.id.road_plan_cancel_btn://取消规划所有内容
                clearRoadPlan();
                break;
            case R.id.search_bar_btn://打开搜索栏
                publishMerchants();
                startActivity(new Intent(this, TDSearchActivity.class).putExtra("type", 1));
                break;
            case R.id.locate_btn://定位,刷新模式
                locateMe();
                break;
            case R.id.go_here_btn://从此处到
                // The base panel is restored before planning from the current position to
                // savedPoi.
                showBasePanel();
                goHere();
                break;
            case R.id.zoom_in_btn://放大
                zoomIn();
                break;
            case R.id.zoom_out_btn://缩小
                zoomOut();
                break;
        }
    }

    /**
     * Maps the three locate modes onto the map view: 112 and 113 use map location mode 145 with
     * rotation off, and 113 also resets rotation to 0; any other value uses map location mode 144
     * with rotation on. The locate button icon follows the mode.
     */
    public void setLocateMode(int mode) {
        locateMode = mode;
        if (mode == 112) {
            tdMapView.setLocationMode(145);
            locateBtn.setImageResource(R.mipmap.ic_location_normal);
            tdMapView.setRotateEnabled(false);
        } else if (mode == 113) {
            tdMapView.setLocationMode(145);
            locateBtn.setImageResource(R.mipmap.ic_location_follow);
            tdMapView.setRotateEnabled(false);
            tdMapView.setRotationDegrees(0);
        } else {
            tdMapView.setLocationMode(144);
            locateBtn.setImageResource(R.mipmap.ic_location_rotate);
            tdMapView.setRotateEnabled(true);
        }
    }

    /**
     * Without a fix an alert is shown and location is restarted. With a fix the map jumps to its
     * floor and point, and the mode cycles 112 to 113, 113 to 114 and 114 back to 113, so normal
     * mode is left on the first tap and re-entered when the user changes floor in onFloorChanged.
     */
    private void locateMe() {
        Position pos = MApplication.getCurrentPosition();
        if (pos == null) {
            showAlert(R.mipmap.ic_alert_fail, getString(R.string.locate_no_position), true);
            MApplication.restartLocation();
        } else {
            int switchFloorIndex = Integer.parseInt(pos.getFloor());
            if (switchFloorIndex != floorChooseView.getCurrentFloor().getFloorNumber()) {
                floorChooseView.setCurrentFloor(switchFloorIndex);
            }
            tdMapView.moveTo(pos.getX(), pos.getY());
            switch (locateMode) {
                case 112:
                    setLocateMode(113);
                    break;
                case 113:
                    setLocateMode(114);
                    break;
                case 114:
                    setLocateMode(113);
                    break;
                default:
                    break;
            }
            tdMapView.setLocation(new LocationPoint(pos.getX(), pos.getY(), pos.getFloor(), pos.getBuildingId()));
        }
    }

    /**
     * Guidance starts at the current fix, not at startPoint. The route is planned here to detect
     * an unreachable end; on success the plan and, when present, the route ids are posted as
     * sticky events and TDNavigationActivity is started for a result with request code 0.
     */
    final void startNavigation() {
        // Without a destination there is nothing to guide to; the plan panel still asks for one.
        if (endPoint == null) {
            return;
        }
        // An end named my position would route from the fix to itself, so it is refused.
        if (endPoint.getName().equals(getString(R.string.map_my_position))) {
            ToastUtils.show(getBaseContext(), getString(R.string.road_plan_err_end_equal_cur));
            return;
        }
        Position pos = MApplication.getCurrentPosition();
        if (pos == null) {
            showAlert(R.mipmap.ic_alert_fail, getString(R.string.navigation_no_position), false);
        } else if (this.tdMapView.planRoute(new Poi(pos.getFloor(), pos.getX(), pos.getY()),
                endPoint,"") == null) {
            showAlert(R.mipmap.ic_alert_fail, getString(R.string.navigation_error_unreach), false);
        } else {
            EventBus.getDefault().postSticky(new RoutePlanEvent(new Poi(pos.getFloor(), pos.getX(), pos.getY()),
                    endPoint));
            if (this.routeIds != null) {
                EventBus.getDefault().postSticky(this.routeIds);
            }
            startActivityForResult(new Intent(this, TDNavigationActivity.class),0);
        }
    }

    //导航完成返回
    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        // Request and result codes are ignored: on any return the map recentres on the latest fix
        // when there is one.
        Position pos = MApplication.getCurrentPosition();
        if(null!=pos) {
            tdMapView.moveTo(pos.getX(), pos.getY());
        }
    }

    //绑定车辆
    @OnClick(R.id.bindCar)
    public void bindCar(View view){
        // Requires a fix. Nearby spaces go into carAdapter, then user info is requested and
        // answered through bindCarHandler while the loading indicator shows.
        Position pos = MApplication.getCurrentPosition();
        if(null!=pos) {
            List<Poi> nearSpaces = tdMapView.getMerchantByAreaId();
            if(null!= nearSpaces) {
                List<ParkSpace> locateSpacesList = new ArrayList<>();
                for (Poi p : nearSpaces) {
                    // Collects spaces on the user's floor within 10 map units of the user; dx 6,
                    // dy 8 gives exactly 10, which is excluded.
                    if(p.getFloor().equals(pos.getFloor()) && distanceToPoi(pos, p) < 10){
                        locateSpacesList.add(new ParkSpace(p.getName()));
                    }
                }
                carAdapter.setSpaces(locateSpacesList);
            }
            showLoading();
            UserApi.getUserInfo(bindCarHandler);
        }else {
            showToast("无法获取当前位置");
        }
    }

    private float distanceToPoi(Position pos, Poi p) {
        // Computes the length in double precision and narrows it to float; dx 6, dy 8 returns
        // 10.0.
        float dx = pos.getX() - p.getX();
        float dy = pos.getY() - p.getY();
        return Double.valueOf(Math.sqrt(dx * dx + dy * dy)).floatValue();
    }

    /**
     * Resets everything route planning set: both points, the saved POI, route ids, the drawn route
     * and marks, floor highlights, and returns to browse state 97.
     */
    private void clearRoadPlan() {
        searchBarBtn.setVisibility(View.VISIBLE);
        savedPoi = null;
        startPoint = null;
        endPoint = null;
        navState = 97;
        routeIds = null;
        tdMapView.clearRoute();
        tdMapView.clearMarks();
        floorChooseView.resetFloors();
        hideRoadPlan();
    }

    private void zoomOut() {
        tdMapView.zoomOut();
        // The button at the limit gets its maxed icon when the level is within 0.02 of the limit,
        // which absorbs float rounding; level 15.01 against a minimum of 15 counts as reached. The
        // opposite button always gets its normal selector back.
        if (Math.abs(tdMapView.getZoomLevel() - ZoomLimits.getMinZoomLevel()) < 0.02) {
            zoomOutBtn.setImageResource(R.mipmap.ic_zoom_bar_out_max);
        }
        zoomInBtn.setImageResource(R.drawable.ic_zoom_bar_in_selector);
    }

    private void zoomIn() {
        tdMapView.zoomIn();
        if (Math.abs(tdMapView.getZoomLevel() - ZoomLimits.getMaxZoomLevel()) < 0.02) {
            zoomInBtn.setImageResource(R.mipmap.ic_zoom_bar_in_max);
        }
        zoomOutBtn.setImageResource(R.drawable.ic_zoom_bar_out_selector);
    }

    /**
     * Gives every merchant POI a floor name from the floor chooser, which needs each floor to
     * parse as an integer, then posts the list as a sticky event for the search screen. A null
     * list posts nothing.
     */
    private void publishMerchants() {
        List<Poi> merchants = tdMapView.getMerchantByAreaId();
        if(null!=merchants) {
            for (Poi poi : merchants) {
                poi.setFloorName(floorChooseView.getFloorName(Integer.parseInt(poi.getFloor())));
            }
            EventBus.getDefault().postSticky(merchants);
        }
    }

    /**
     * Plans from the current fix to savedPoi. Without a fix the start is left empty for the user
     * to choose and the plan panel opens anyway; if savedPoi is null too, both labels show the
     * choose prompt.
     */
    final void goHere() {
        Position pos = MApplication.getCurrentPosition();
        tdMapView.setCompassHigh(60);
        if (pos == null) {
            ToastUtils.show(getBaseContext(), getString(R.string.error_no_position_manul_set));
            startPoint = null;
        } else {
            startPoint = new Poi(pos.getFloor(), pos.getX(),pos.getY());
            startPoint.setName(getString(R.string.map_my_position));
        }
        searchBarBtn.setVisibility(View.GONE);
        navState = 98;
        endPoint = savedPoi;
        roadPlanLayout.setVisibility(View.VISIBLE);
        refreshRoutePlan();
    }

    /**
     * Redraws the plan from scratch: marks and route are cleared first so an old route never stays
     * on screen after a failed plan. A missing end shows the choose prompt, and a route is planned
     * only when both ends are set.
     */
    private void refreshRoutePlan() {
        tdMapView.clearMarks();
        tdMapView.setPoiStatus(Poi.PoiStatus.none);
        tdMapView.clearRoute();
        if (startPoint == null) {
            startPoiTv.setText(R.string.click_choose);
        } else {
            startPoiTv.setText(startPoint.getName());
        }
        if (endPoint == null) {
            endPoiTv.setText(R.string.click_choose);
        } else {
            endPoiTv.setText(endPoint.getName());
        }
        if (startPoint != null && endPoint != null) {
            routeNodes = tdMapView.planRoute(startPoint, endPoint, "");
            // Route ids come from the same nodes, so onFloorChanged can show the route part for
            // each floor.
            routeIds = navHelper.getRouteIds(routeNodes);
            if (routeNodes == null) {
                showAlert(R.mipmap.ic_alert_fail, getString(R.string.navigation_unreach), true);
            } else {
                Paint p = createRoutePaint();
                // Floors compare as integers: start "1" to end "3" uses the floor-up icon, while a
                // downward or same-floor route uses the floor-down icon.
                if (Integer.parseInt(startPoint.getFloor()) < Integer.parseInt(endPoint.getFloor())) {
                    this.tdMapView.drawRoute(
                        NavIconLoader.load(getBaseContext(), R.drawable.icon_nav_start),
                        NavIconLoader.load(getBaseContext(), R.drawable.icon_nav_end),
                        NavIconLoader.load(getBaseContext(), R.drawable.ic_floor_change_up),
                        NavIconLoader.load(getBaseContext(), R.drawable.icon_nav_change),p,routeNodes);
                } else {
                    this.tdMapView.drawRoute(
                            NavIconLoader.load(getBaseContext(), R.drawable.icon_nav_start),
                            NavIconLoader.load(getBaseContext(), R.drawable.icon_nav_end),
                            NavIconLoader.load(getBaseContext(), R.drawable.ic_floor_change_down),
                            NavIconLoader.load(getBaseContext(), R.drawable.icon_nav_change),p,routeNodes);
                }
                // When the route starts on the floor already shown, roadPlanning is set so the
                // next onFloorChanged shows the planning alert instead of the floor-change alert
                // and clears the flag.
                if (Integer.parseInt(startPoint.getFloor()) == floorChooseView.getCurrentFloor().getFloorNumber()) {
                    roadPlanning = true;
                }
                // With more than one node, the chooser receives the floors the route crosses.
                if (routeNodes != null && routeNodes.length() > 1) {
                    floorChooseView.setFloorListClickable(tdMapView.getRouteFloors(routeNodes));
                }
            }
        }
    }

    @NonNull
    private Paint createRoutePaint() {
        Paint p = new Paint();
        p.setColor(Color.parseColor("#4e3395"));
        p.setStyle(Paint.Style.STROKE);
        p.setStrokeWidth(2);
        Path path = new Path();
        path.moveTo(4, 0);
        path.lineTo(0, -4);
        path.lineTo(12, -4);
        path.lineTo(16, 0);
        path.lineTo(12, 4);
        path.lineTo(0, 4);
        p.setPathEffect(new PathDashPathEffect(path, 16, 0, PathDashPathEffect.Style.ROTATE));
        return p;
    }

    /**
     * Restoring compass height 220 matches the layout without the plan panel.
     */
    private void hideRoadPlan() {
        roadPlanLayout.setVisibility(View.GONE);
        tdMapView.setCompassHigh(220);
    }

    @Override
    protected void onResume() {
        // currentLocation is reset so the first fix after returning is placed without gliding from
        // an old spot. Registering with EventBus delivers pending sticky events, such as search
        // results or POI choices, straight away.
        super.onResume();
        currentLocation = null;
        tdMapView.onResume();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onPause() {
        // While unregistered, fixes and other events are not received, except sticky ones, which
        // arrive on the next onResume.
        super.onPause();
        tdMapView.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A failure in the map view's teardown is logged and does not stop the receiver from being
        // unregistered or location from stopping.
        try {
            tdMapView.onDestroy();
        } catch (Exception e) {
            AppLog.logException(e);
        }
        unregisterReceiver(unlockReceiver);
        MApplication.stopLocation();
        // The location animation thread goes with the screen.
        timer.cancel();
    }

    @Override
    public void onMapLoaded() {
        currentLocation = null;
        if (alert != null) {
            alert.hide();
        }
        tdMapView.clearMarks();

        if (routeNodes != null) {
            if (navState == 98 && this.startPoint != null && endPoint != null) {
                RouteSegment segment = tdMapView.getRouteSegment(this.routeNodes,
                        floorChooseView.getCurrentFloor().getFloorNumber());
                tdMapView.postDelayed(new ZoomTask(this, segment), 200);
            }
        }
        // One-time work for the first load: deliver the booked or remembered parking space to
        // parkingHandler as message 220, and fetch the reserved space when autoNavigation was
        // requested.
        if (firstShow) {
            firstShow = false;
            Intent intent = getIntent();
            if (StringUtils.isNotEmpty(bookSpace)) {
                TDNavigationActivity.navigationMode = 1;
                // A booked space is delivered 500 ms later; the parkingSpace path below sends at
                // once, possibly with a null or empty code.
                parkingHandler.sendMessageDelayed(parkingHandler.obtainMessage(220, bookSpace), 500);
            } else {
                bookSpace = intent.getStringExtra("parkingSpace");

                // In find-car mode with no remembered space, the user is told to pick a space by
                // hand.
                if (StringUtils.isEmpty(bookSpace) && findCarMode) {
                    ToastUtils.show(TDMapViewActivity.this,
                                "未进行车位标记,请手动选择车位进行导航!");
                }

                TDNavigationActivity.navigationMode = 2;
                parkingHandler.sendMessage(parkingHandler.obtainMessage(220, bookSpace));
            }
            if (autoNavigation) {
                carService.getReserveSpaceInfo(unlockHandler);
            }
        }
        // Parking data comes from pendingPayload when it holds text, applied as success code 1;
        // otherwise the space list for MainActivity.parkId is requested through parkingHandler.
        if (StringUtils.isEmpty(pendingPayload)) {
            carService.listParkSpaces(MainActivity.parkId, parkingHandler);
        } else {
            updateParkSpaces(1, pendingPayload);
        }
    }

    @Override
    public void onMapLoadFailed(MapStateListener.ErrorType error) {
        // Only the loading alert is hidden; no message or retry follows.
        if (alert != null) {
            alert.hide();
        }
    }

    @Override
    public void onFloorsLoaded(List list) {
        // The first floor in the list is shown at first; an empty or null list only produces a
        // toast with the building id.
        if (list != null && list.size() > 0) {
            floorChooseView.setFloorData(list);
            tdMapView.switchFloor(TDNavigationActivity.getMapId(), ((BuildingFloor) list.get(0)).getFloor());
        } else {
            ToastUtils.show(getBaseContext(),
                    String.format("建筑ID：%s楼层信息为空 ", NavigationConfig.mapId));
        }
    }

    @Override
    public void onFloorsLoadFailed() {
        ToastUtils.show(getBaseContext(),
                String.format("建筑ID：%s楼层信息获取失败", NavigationConfig.mapId));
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

    Handler parkingHandler = new ParkingHandler(this);

    /**
     * Plate numbers of the user's cars, refilled by loadCarInfos; the first one goes into the
     * bind-car dialog when it is built.
     */
    List<String> plateNumbers = new ArrayList<>();

    Handler navigationMapHandler = new NavigationMapHandler(this);
    Handler bindCarHandler = new BindCarHandler(this);
    Handler unlockHandler = new UnlockHandler(this);
    private BroadcastReceiver unlockReceiver = new UnlockReceiver(this);
    int pendingCode;
    /**
     * A parking response held for later; onMapLoaded applies it instead of fetching the list when
     * it is not empty.
     */
    String pendingPayload;

    private List<HomeBanner> homeBanners;

    /**
     * 车位锁
     */
    @BindView(R.id.unlock)
    public ImageView ivUnlock;

    @BindView(R.id.bindCar)
    ImageView ivBindCar;

    /**
     * With code 1 the payload is a JSON array of HomeBanner objects; each banner whose code equals
     * bookSpace becomes the unlock button's tag and picks its icon, locker status 0 showing the
     * lock image and anything else the unlock image. With several matches the last wins. Any other
     * code clears the tag and hides the button.
     */
    final void updateUnlockState(int code, String payload) {
        if (code == 1) {
            homeBanners = JSONObject.parseArray(payload, HomeBanner.class);
            if (homeBanners != null) {
                for (HomeBanner banner : homeBanners) {
                    if (banner.getCode().equals(bookSpace)) {

                        ivUnlock.setTag(banner);

                        if (banner.getLockerStatus() == 0) {
                            ivUnlock.setImageResource(R.drawable.navigation_button_lock);
                        } else {
                            ivUnlock.setImageResource(R.drawable.navigation_button_unlock);
                        }
                        ivUnlock.setVisibility(View.VISIBLE);
                    }
                }
            }
        } else {
            ivUnlock.setTag(null);
            ivUnlock.setVisibility(View.GONE);
        }
    }

    /**
     * Replaces plateNumbers with the plate of each car in the user's carInfos JSON string, in
     * array order, then opens the bind-car dialog.
     */
    void loadCarInfos(String payload) {
        User user = JSONObject.parseObject(payload,User.class);
        plateNumbers.clear();
        com.alibaba.fastjson.JSONArray array = JSONObject.parseArray(user.getCarInfos());
        for (int i = 0; i < array.size(); i++) {
            CarInfo ci = JSONObject.parseObject(array.getJSONObject(i).toJSONString(), CarInfo.class);
            plateNumbers.add(ci.getPlateNum());
        }
        showBindCarDialog();
    }

    /**
     * The dialog is built once and reused; later calls only refresh the grid adapter and show it.
     * The first plate is copied into the label only while building, so later changes to
     * plateNumbers leave the label as it was.
     */
    public void showBindCarDialog() {
        if (bindCarDialog == null) {
            bindCarDialog = new Dialog(this, R.style.ActionSheetDialogStyle);
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_bind_car, null);
            GridView gridView = view.findViewById(R.id.gvParkingSpace);
            TextView carNum = view.findViewById(R.id.car_num);
            gridView.setAdapter(carAdapter);
            gridView.setOnItemClickListener(new BindCarItemClickListener(this));
            view.findViewById(R.id.car_num_rl).setOnClickListener(new CarNumClickListener(this, carNum));
            view.findViewById(R.id.tvOk).setOnClickListener(new ConfirmClickListener(this, carNum));
            //将布局设置给Dialog
            bindCarDialog.setContentView(view);
            //获取Dialog所在的窗体
            Window dialogWindow = bindCarDialog.getWindow();
            //设置Dialog从窗体底部弹出
            dialogWindow.setGravity(Gravity.BOTTOM);
            //获得窗体的属性
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.y = 20;//设置Dialog距离底部的距离
            dialogWindow.setAttributes(lp);
            if (plateNumbers.size() > 0) {
                carNum.setText(plateNumbers.get(0));
            }
        }
        carAdapter.notifyDataSetChanged();
        bindCarDialog.show();
    }

    //楼层切换
    @Override
    public void onFloorChanged(FloorChangeEvent event) {
        // A floor change made by the user drops the locate mode to normal 112, so following the
        // fix does not pull the view back to another floor. Afterwards the map switches floor and
        // shows the part of the current route on it; routeIds is null when no plan exists.
        if (!roadPlanning) {
            showAlert(R.mipmap.ic_alert_loading, getString(R.string.doing_change_floor), false);
            if (event.isByUser()) {
                setLocateMode(112);
            }
        } else {
            showAlert(R.mipmap.ic_alert_loading, getString(R.string.doing_plan_road), false);
            roadPlanning = false;
        }
        tdMapView.switchFloor(TDNavigationActivity.getMapId(), "" + event.getFloorNumber());
        tdMapView.showRoute(this.routeIds,"" + event.getFloorNumber());
    }

    /**
     * Static, so the chosen destination is shared by every instance of this activity and outlives
     * a single one; clearRoadPlan sets it back to null.
     */
    public static Poi endPoint;
    /**
     * Created in onCreate; refreshRoutePlan uses it to turn route nodes into route ids.
     */
    MapHelper navHelper;
    @OnClick(R.id.unlock)
    public void unlock(View view) {
        // Unlocking runs only outside find-car mode; it sends the parkingSpaceId extra to the
        // parking service, and the answer goes to unlockHandler while the loading indicator shows.
        if(!navParam.isFindCar()) {
            showLoading();
            String bookCode = getIntent().getStringExtra("parkingSpaceId");
            carService.unlockCar(bookCode, unlockHandler);
        }
    }

    @Override
    public void onMapLoadStart() {
    }
}
