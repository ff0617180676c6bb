/*
 * Drives the home page. It inflates a park list whose header holds the map, a banner carousel,
 * sort tabs and shortcut buttons, then fills the list and the map markers with nearby parks loaded
 * page by page. Requests go out through ParkingApi and replies come back on dataHandler, except
 * the by-plate lookup in queryByPlate, which replies on plateHandler. Banner data is rebuilt in a
 * chain: loadBanners starts it, replaceBanners and mergeStatus each take in a reply and send the
 * next request, and mergeLeaveTime ends it by showing the banners. initMap must run before any
 * park reply is handled, because onParksLoaded draws with aMap and markerView.
 */
package com.selvevex.selvevex.home;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.selvevex.selvevex.AppLog;
import com.selvevex.selvevex.MainActivity;
import com.selvevex.selvevex.R;
import com.selvevex.selvevex.common.util.BitmapUtils;
import com.selvevex.selvevex.common.util.TimerUtil;
import com.selvevex.selvevex.common.view.AutoSrollRecycleView;
import com.selvevex.selvevex.common.view.BannerItemDecoration;
import com.selvevex.selvevex.common.view.ConfirmDialog;
import com.selvevex.selvevex.common.view.LoadMoreListView;
import com.selvevex.selvevex.common.view.MapContainer;
import com.selvevex.selvevex.common.view.WrapContentLinearLayoutManager;
import com.selvevex.selvevex.datatransfer.client.ParkingApi;
import com.selvevex.selvevex.datatransfer.domain.BookFee;
import com.selvevex.selvevex.datatransfer.domain.Fee;
import com.selvevex.selvevex.datatransfer.domain.HomeBanner;
import com.selvevex.selvevex.datatransfer.domain.Park;
import com.selvevex.selvevex.service.DataCache;
import com.selvevex.selvevex.ui.NavigationActivity;
import com.selvevex.selvevex.ui.PayParkActivity;
import com.selvevex.selvevex.ui.ZTNavigationActivity;
import com.selvevex.selvevex.ui.adapter.HomeBannerAdapter;
import com.selvevex.selvevex.ui.adapter.ParkAdapter;
import com.d.a.navigation.NaviParams;
import com.jalrovan.tdnavigationmodule.NavigationConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.commons.lang3.StringUtils;

/**
 * Implements OnLoadMoreListener so the park list's bottom loader can call onLoadMore; other
 * callbacks reach this controller through helper listener objects built with it as owner.
 */
public class HomePageController implements LoadMoreListView.OnLoadMoreListener {
    public MainActivity activity;
    public View pagerView;
    public View listLayoutView;
    public AutoSrollRecycleView bannerRecycler;
    public LoadMoreListView listView;
    private TextView carAddrText, cityNameText, carCountText;
    AMap aMap;
    private View markerView;
    private TextView regionText;
    private TextureMapView mapView;
    TextView cityInputText;
    private ImageView weatherIcon;
    private TextView weatherText;
    private View walletView;
    private View backForCarView;
    private View shareView;
    private View othersView;
    private TabLayout tabLayout;
    public int tabMode = 2;
    /**
     * Receives the replies of every ParkingApi call made here except getParkedStatus; created at
     * field init, so it binds to the looper of the thread that constructs the controller.
     */
    Handler dataHandler = new DataHandler(this);
    /**
     * One-based page number for queryParkNearby; refreshData resets it to 1 and onLoadMore
     * increments it.
     */
    private int pageIndex = 1;
    /**
     * Set after a failed park response or a short last page. While it is true, onLoadMore sends no
     * request until refreshData clears it.
     */
    private boolean parksLoaded = false;
    /**
     * Sort key passed unchanged to every queryParkNearby call.
     */
    String sortType = "distance";
    private WrapContentLinearLayoutManager layoutManager;
    HomeBanner selectedBanner;
    /**
     * Receives only the getParkedStatus reply sent by queryByPlate, which keeps it apart from
     * dataHandler traffic.
     */
    private Handler plateHandler = new PlateHandler(this);
    /**
     * Plate saved by onBannerClick for the later queryByPlate call; it stays until another banner
     * click overwrites it.
     */
    private String pendingPlateNum;
    private MapContainer mapContainer;
    private ConfirmDialog dialog;
    ParkingApi homeRequest;
    ParkAdapter parkAdapter;
    SwipeRefreshLayout refreshLayout;
    private HomeBannerAdapter bannerAdapter;
    public List<HomeBanner> banners = new ArrayList<>();
    /**
     * Built fresh on each banner click and completed in place by handleLocateResult, so a second
     * banner click before the reply replaces the target.
     */
    NaviParams navigationParam;
    private Timer alertTimer;
    private TimerTask alertTask;
    int alertIndex;
    ImageView refreshIcon;
    Animation refreshAnimation;
    /**
     * Volatile because onCountdownFinished sets it on the timer thread while it is cleared from
     * the handler side.
     */
    volatile boolean countdownReloading;

    /**
     * initViews must run first, because bindListeners uses shareView, which initViews looks up;
     * homeRequest only exists once bindListeners returns.
     */
    public HomePageController(MainActivity _activity) {
        activity = _activity;
        initViews();
        bindListeners();
    }

    /**
     * A code of 1 means success, and the response is then BookFee JSON whose fee string is put as
     * is into the cancel confirmation; any other code shows the response text itself as a toast.
     */
    void showReserveFee(int code, String response) {
        if (code == 1) {
            final BookFee bookFee = JSONObject.parseObject(
                    response, BookFee.class);
            String fee = bookFee.getFee();
            dialog.show("停车费用", "您的预定停车费用总计：" + fee
                            + "元，确认取消预定吗？",
                    new CancelConfirmListener(this),
                    new CancelDismissListener(this));

        } else {
            activity.showToast(response);
        }
    }


    private void bindListeners() {
        shareView.setOnClickListener(new ShareClickListener(this));
        homeRequest = new ParkingApi();
    }


    /**
     * Banners are re-fetched on every resume, not only on first show, so reservation and parking
     * states are current each time the page comes back.
     */
    public void onPageResume() {
        loadBanners();
        mapView.onResume();
    }


    public void loadBanners() {
        homeRequest.getReserveSpaceInfo(dataHandler);
    }

    /**
     * Called on each home-tab selection: re-queries the nearby parks.
     */
    public void refresh() {
        refreshData();
    }

    /**
     * Called on the timer thread every second while a leave countdown reads "00:00". Reloads the
     * banners once; DataHandler clears the flag when the reload chain ends.
     */
    public void onCountdownFinished() {
        // The flag turns the once-per-second calls into a single reload, because later calls do
        // nothing while it is set; the reload is posted to the UI thread since this runs on the
        // timer thread.
        if (!countdownReloading) {
            countdownReloading = true;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loadBanners();
                }
            });
        }
    }

    final void refreshData() {
        // Clearing the adapter and resetting pageIndex and parksLoaded together restarts paging:
        // the query below asks for page 1, and onLoadMore may request again.
        parkAdapter.clear();
        pageIndex = 1;
        parksLoaded = false;
        activity.showLoading();
        listView.reset();
        // The query centres on the static MainActivity.latitude and longitude, so those values,
        // not the map camera position, decide which parks are listed.
        homeRequest.queryParkNearby(MainActivity.latitude, MainActivity.longitude,
                sortType, dataHandler, pageIndex, "", true);
    }

    //banner点击事件
    public void onBannerClick(View v) {
        // The clicked view's tag must hold the HomeBanner; a null tag throws on the first getter.
        HomeBanner banner = (HomeBanner) v.getTag();
        navigationParam = new NaviParams();
        navigationParam.setMapId(banner.getMapId());
        navigationParam.setParkSpaceId(banner.getParkSpaceId());
        // Only getLat is tested for emptiness; when it is set, getLon is parsed too, so both must
        // be numeric strings or parseDouble throws.
        if(StringUtils.isNotEmpty(banner.getLat())){
            navigationParam.setLat(Double.parseDouble(banner.getLat()));
            navigationParam.setLng(Double.parseDouble(banner.getLon()));
        }
        navigationParam.setPlateNum(banner.getPlateNum());
        // When StringUtils.isEmpty passes for the enter time, the banner's own code is used at once and
        // Bluetooth is not checked.
        if (StringUtils.isEmpty(banner.getEnterTime())) {
            navigationParam.setCode(banner.getCode());
            startZtNavigation(navigationParam);

        } else {

            // A banner with an enter time needs Bluetooth; when it is off, the user is asked to
            // allow it and no navigation starts.
            if (activity.isBluetoothEnabled()) {
                //车辆正常寻车流程
                navigationParam.setFindCar(true);
                // When StringUtils.isEmpty passes for the code, code and mapId are fetched by plate first. The
                // reply goes to plateHandler, not dataHandler.
                if (StringUtils.isEmpty(banner.getCode())) {
                    pendingPlateNum = banner.getPlateNum();
                    // The plate is kept for queryByPlate, and navigationParam keeps the fields set
                    // above until the lookup reply completes it.
                    activity.waitForIndoorFix();
                } else {
                    navigationParam.setCode(banner.getCode());
                    startZtNavigation(navigationParam);
                }

            } else {
                dialog.show("温馨提示", "为了更好用户体验，请先允许本应用获取蓝牙权限！",
                        new BluetoothPermissionCallback(this), null);
            }
        }
    }

    /**
     * Sends the plate stored by the last banner click that had no code.
     */
    public void queryByPlate() {
        activity.showLoading();
        homeRequest.getParkedStatus(plateHandler, pendingPlateNum);
    }

    /**
     * Works on navigationParam from the same banner click. Success needs both mapId and code in
     * the reply; if either is missing, a toast is shown instead of navigating.
     */
    void handleLocateResult(int code, String response) {
        try {
            if (code == 1) {

                JSONObject resultObj = JSONObject.parseObject(response);
                if (resultObj != null && resultObj.getString("mapId") != null
                        && resultObj.getString("code") != null) {
                    navigationParam.setCode(resultObj.getString("code"));
                    navigationParam.setMapId(resultObj.getString("mapId"));
                    // The mapId is also written to the static NavigationConfig.mapId, in addition
                    // to the copy carried in the intent extra.
                    NavigationConfig.mapId = navigationParam.getMapId();
                    startZtNavigation(navigationParam);
                } else {
                    activity.showToast("未进行车位标记,无法寻车");
                }

            } else {
                activity.showToast(response);
            }
        } catch (Exception e) {
            activity.showToast("数据解析异常");
            AppLog.logException(e);
        }
    }

    /**
     * Only a GONE view is faded in, from alpha 0 to 1 over 200 ms; a VISIBLE or INVISIBLE view is
     * left alone, so repeated calls do not restart the fade.
     */
    private void fadeIn(View view) {
        if (view.getVisibility() == View.GONE) {
            view.setVisibility(View.VISIBLE);
            view.setAlpha(0);
            view.animate().setDuration(200).alpha(1f);
        }
    }

    /**
     * Only a VISIBLE view is set to GONE; an INVISIBLE view stays as it is.
     */
    private void hideView(View view) {
        if (view.getVisibility() == View.VISIBLE) {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Entries that have neither a reserve time nor an enter time, or that have an empty plate, are
     * skipped. A plate already in banners gets both times overwritten, even with null, and an
     * unknown plate is appended as a new banner. Example: banners [A] and reply [A with enter
     * time, B with reserve time] leave [A updated, B].
     */
    final void mergeStatus(int code, String response) {
        if (code == 1) {
            List<HomeBanner> statuses = JSONArray.parseArray(response, HomeBanner.class);
            for (HomeBanner banner : statuses) {
                //若预定时间或进场时间存在则合并状态
                if (banner.getReserveTime() != null || banner.getEnterTime() != null) {
                    String plate = banner.getPlateNum();
                    if (StringUtils.isNotEmpty(plate)) {
                        HomeBanner src = findBannerByPlate(plate);
                        if (src == null) {
                            banners.add(banner);
                        } else {
                            src.setReserveTime(banner.getReserveTime());
                            src.setEnterTime(banner.getEnterTime());
                        }
                    }
                }
            }
        }
        //这一步用来再次获取最近缴费时间
        homeRequest.getLastPayTime(dataHandler);
    }

    /**
     * The loop does not stop at the first hit, so with duplicate plates the last matching banner
     * is returned; it returns null when nothing matches or banners is null.
     */
    private HomeBanner findBannerByPlate(String plate) {
        HomeBanner ret = null;
        if (banners != null) {
            for (HomeBanner banner : banners) {
                if (plate.equals(banner.getPlateNum())) {
                    ret = banner;
                }
            }
        }
        return ret;
    }

    /**
     * Unlike mergeStatus, this ignores unknown plates: only banners already present get a leave
     * time and buffer range.
     */
    final void mergeLeaveTime(int code, String response) {
        if (code == 1) {
            List<HomeBanner> statuses = JSONObject.parseArray(response,
                    HomeBanner.class);
            for (HomeBanner banner : statuses) {
                String plate = banner.getPlateNum();
                if (StringUtils.isNotEmpty(plate)) {
                    HomeBanner src = findBannerByPlate(plate);
                    if (src != null) {
                        src.setLeaveTime(banner.getLeaveTime());
                        src.setLeftBufferRange(banner.getLeftBufferRange());
                    }
                }
            }
        }
        // Runs whatever the code. The carousel shows when any banner is left; otherwise it is
        // hidden and the alert timer stopped. The adapter always receives the current list, empty
        // or not.
        if (banners.size() > 0) {
            fadeIn(bannerRecycler);
        } else {
            hideView(bannerRecycler);
            stopAlert();
        }
        bannerAdapter.setBanners(banners);
    }

    /**
     * banners is emptied first, so a failed reply leaves an empty list; on success the field
     * points at a newly parsed list. getParkingTime is requested next in both cases.
     */
    final void replaceBanners(int code, String response) {
        banners.clear();
        if (code == 1) {
            banners = JSONObject.parseArray(response, HomeBanner.class);
        }
        homeRequest.getParkingTime(dataHandler);
    }

    final void onParksLoaded(int code, String response) {
        if (code == 1) {
            // Each reply is one page, appended to the adapter, so the list grows across pages.
            List<Park> parkMarkers = Park.parseList(response);
            parkAdapter.addParks(parkMarkers);
            // aMap.clear removes every marker and only this page's parks are drawn back, so after
            // page 2 the map holds page 2's markers while the list holds both pages.
            aMap.clear();
            for (Park p : parkMarkers) {
                // Parks without coordinates get no marker but still appear in the list. Others
                // must be numeric strings; Double.parseDouble throws on other text.
                if (p.getLat() == null || p.getLon() == null) continue;
                double clat = Double.parseDouble(p.getLat());
                double clng = Double.parseDouble(p.getLon());
                LatLng latLng = new LatLng(clat, clng);
                // Only a from value that passes StringUtils.isNotEmpty and differs from "local" gets the zero-count
                // marker. All other parks show getEmptySpaceNum, which must parse as an integer.
                if (StringUtils.isNotEmpty(p.getFrom()) && !p.getFrom().equals("local")) {
                    activity.updateMarkerView(markerView, 0, false);
                } else {
                    activity.updateMarkerView(markerView,
                            Integer.valueOf(p.getEmptySpaceNum()), true);
                }
                // markerView is one shared view: it is updated and then turned into a bitmap
                // before the next park changes it, so each marker keeps its own count.
                MarkerOptions options = new MarkerOptions();
                options.position(latLng);
                options.visible(true);
                options.icon(BitmapDescriptorFactory
                        .fromBitmap(BitmapUtils.fromView(markerView)));
                aMap.addMarker(options);
            }
            // Shows the total number of parks in the list across all pages, not this page's count:
            // pages of 50 and 20 show 70.
            carCountText.setText(String.valueOf(parkAdapter.getParks().size()));
            // A page shorter than the 50 asked for is the last one.
            parksLoaded = parkMarkers.size() < 50;
        } else {
            activity.showToast(response);
            parkAdapter.notifyDataSetChanged();
            // A failure also stops further onLoadMore requests.
            parksLoaded = true;
        }
        // Called on both paths, so the list's load-more cycle ends after every reply.
        listView.loadMoreComplete();
    }


    @Override
    public void onLoadMore() {
        // pageIndex rises even when no request goes out, and only refreshData resets it. Example:
        // after a short page 2, two more scrolls leave pageIndex at 4 with no requests sent.
        pageIndex++;
        if (!parksLoaded) {
            homeRequest.queryParkNearby(MainActivity.latitude, MainActivity.longitude,
                    sortType, dataHandler, pageIndex, "", true);
        } else {
            // Ends the load-more cycle at once when there is nothing more to fetch.
            listView.loadMoreComplete();
        }
    }

    private void initViews() {
        //banner的初始化
        pagerView = View
                .inflate(activity, R.layout.pager_home, null);
        //非banner部分列表的初始化
        listLayoutView = View.inflate(activity, R.layout.refresh_listview, null);
        listView = listLayoutView.findViewById(R.id.content);
        // The home header is added as the list's header view, so the map, banners and tabs scroll
        // together with the park list.
        listView.addHeaderView(pagerView);
        listView.setLoadingListener(this);
        listView.setLoadMoreEnabled(true);
        listView.setScrollViewCallbacks(new ListScrollListener(this));
        mapContainer = pagerView.findViewById(R.id.map_container);
        mapContainer.setScrollView(listView);

        // One ConfirmDialog is shared by the reserve-fee prompt and the Bluetooth prompt.
        dialog = new ConfirmDialog(activity);
        refreshLayout = listLayoutView.findViewById(R.id.refresh_layout);
        refreshLayout.setColorSchemeResources(R.color.theme_color);
        refreshLayout.setOnRefreshListener(new PullRefreshListener(this));

        carAddrText = pagerView.findViewById(R.id.car_addr);
        cityNameText = (TextView) pagerView.findViewById(R.id.tv_city);
        carCountText = (TextView) pagerView.findViewById(R.id.car_cont);
        cityInputText = pagerView.findViewById(R.id.et_city);
        weatherIcon = pagerView.findViewById(R.id.icon_weather);
        weatherText = pagerView.findViewById(R.id.txt_weather);
        walletView = pagerView.findViewById(R.id.ll_wallet);
        backForCarView = pagerView.findViewById(R.id.ll_backforcar);
        shareView = pagerView.findViewById(R.id.ll_share);
        othersView = pagerView.findViewById(R.id.ll_others);
        tabLayout = pagerView.findViewById(R.id.tab_layout);
        bannerRecycler = pagerView.findViewById(R.id.recyclerView);
        bannerRecycler.setHasFixedSize(true);

        layoutManager = new WrapContentLinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        bannerRecycler.setLayoutManager(layoutManager);
        bannerAdapter = new HomeBannerAdapter(activity, this);
        bannerRecycler.setAdapter(bannerAdapter);
        // The horizontal layout with a PagerSnapHelper makes the carousel settle on one banner per
        // swipe.
        PagerSnapHelper pagerSnapHelper = new PagerSnapHelper();
        pagerSnapHelper.attachToRecyclerView(bannerRecycler);
        bannerRecycler.addItemDecoration(new BannerItemDecoration());
        // ** 初始化监听 **//
        View searchView = pagerView.findViewById(R.id.tvSearch);
        searchView.setOnClickListener(new SearchClickListener(this));
        walletView.setOnClickListener(new WalletClickListener(this));
        backForCarView.setOnClickListener(new BackForCarClickListener(this));
        othersView.setOnClickListener(new OthersClickListener(this));
        View publishCartItem = pagerView.findViewById(R.id.publish_car);
        publishCartItem.setOnClickListener(new PublishClickListener(this));
        //推荐、较省、较近的点击事件

        tabLayout.addTab(tabLayout.newTab().setText("     推荐    ").setTag("1"));
        tabLayout.addTab(tabLayout.newTab().setText("     较省    ").setTag("2"));
        tabLayout.addTab(tabLayout.newTab().setText("     较近    ").setTag("3"));
        tabLayout.addOnTabSelectedListener(new TabSelectedListener(this));
        View carAddrLayout = pagerView.findViewById(R.id.rl_car);
        carAddrLayout.setOnClickListener(new CarClickListener(this));

        parkAdapter = new ParkAdapter(activity);
        parkAdapter.hidePullIcon = true;
        listView.setAdapter(parkAdapter);
        parkAdapter.setCollectListener(new CollectParkClickListener(this));
        parkAdapter.setNavigateListener(new NavigateParkClickListener(this));


        // Only the view is looked up here; aMap stays null until initMap runs.
        mapView = pagerView.findViewById(R.id.map_id);


        // refresh
        refreshIcon = pagerView.findViewById(R.id.iv_refresh);
        refreshIcon.setOnClickListener(new RefreshIconClickListener(this));
        // The refresh icon spins from startup until showLocation clears the animation;
        // setFillAfter keeps its last frame in place.
        refreshAnimation = AnimationUtils.loadAnimation(activity, R.anim.rotate_anim);
        refreshAnimation.setDuration(1000);
        refreshAnimation.setFillAfter(true);
        refreshIcon.startAnimation(refreshAnimation);
    }

    /**
     * showLoading runs before the checks, so with a null tag or a lockerStatus other than 0 no
     * request follows it; only status 0 sends unlockCar.
     */
    public void onParkLock(View view) {
        activity.showLoading();
        HomeBanner banner = (HomeBanner) view.getTag();
        if (banner != null) {
            if (banner.getLockerStatus() == 0) {
                homeRequest.unlockCar(banner.getParkSpaceId(), dataHandler);
            }
        }
    }

    public void onPayClick(TextView payTextView, ImageView payClear) {
        // The banner comes from payClear's tag, and the action comes from payTextView's tag.
        selectedBanner = (HomeBanner) payClear.getTag();
        MainActivity.plateNum = selectedBanner.getPlateNum();
        Integer txtTag = (Integer) payTextView.getTag();
        // A text tag that is set and differs from R.string.homepagerpay makes the button cancel a
        // reservation charge; a null tag, or that string id, fetches the parking fee instead.
        if (txtTag != null && txtTag != R.string.homepagerpay) {
            if (selectedBanner != null) {
                activity.showLoading();
                homeRequest.cancelReserveCharge(selectedBanner
                        .getId(), dataHandler);
            } else {
                activity.showToast("预定记录为空");
            }
        } else {
            activity.showLoading();
            // onFeeLoaded reads selectedBanner for the plate, so this field must still hold the
            // clicked banner when it runs.
            homeRequest.getParkingFee(selectedBanner.getPlateNum(), dataHandler);
        }
    }

    /**
     * Both are nulled after cancelling because a cancelled java.util.Timer or TimerTask cannot be
     * scheduled again; startAlert relies on the nulls to build new ones.
     */
    final void stopAlert() {
        if (alertTimer != null) {
            TimerUtil.cancel(alertTimer);
            alertTimer = null;
        }
        if (alertTask != null) {
            alertTask.cancel();
            alertTask = null;
        }
    }

    /**
     * Uses a daemon timer thread; the task runs at once and then every 10,000 ms, with alertIndex
     * restarting at 0 on each start.
     */
    final void startAlert() {
        alertIndex = 0;
        stopAlert();
        alertIndex = 0;
        if (alertTimer == null) {
            alertTimer = new Timer("alertTimer", true);
        }
        if (alertTask == null) {
            alertTask = new AlertTimerTask(this);
        }
        alertTimer.schedule(alertTask, 0, 10000);
    }

    private void startZtNavigation(NaviParams param){

        Intent i = new Intent(activity, ZTNavigationActivity.class);
        // The parameter object travels as the navigationParam extra, so NaviParams has to be a
        // type that putExtra accepts.
        i.putExtra("navigationParam", param);
        activity.startActivity(i);

    }

    final void navigateToPark(View v) {
        // The start and end coordinates travel through DataCache as strings, not in the intent,
        // which carries no extras.
        Park park = (Park) v.getTag();
        DataCache cache = DataCache.getInstance(activity);
        cache.put("startlat",
                Double.toString(MainActivity.latitude));
        cache.put("startlon",
                Double.toString(MainActivity.longitude));
        cache.put("endlon", park.getLon());
        cache.put("endlat", park.getLat());
        Intent i = new Intent(activity, NavigationActivity.class);
        activity.startActivity(i);
    }

    final void onFeeLoaded(int code, String response) {
        if (code == 1) {
            // Money above 0 opens payment with selectedBanner's plate and the amount; 0 or less
            // only reports a free stay.
            Fee fee = JSONObject.parseObject(response, Fee.class);

            if (fee.getMoney() > 0) {
                Intent intent = new Intent(activity, PayParkActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("carnumber", selectedBanner.getPlateNum());
                bundle.putDouble("money", fee.getMoney());
                intent.putExtras(bundle);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
            } else {
                activity.showToast("本次停车免费");
            }
        } else {
            activity.showToast(activity
                    .getString(R.string.home_get_fee_fail));
        }
    }


    public void showLocation(String district, String locationDesc) {
        // Clearing the animation here ends the spin started in initViews.
        carAddrText.setText(district);
        cityNameText.setText(locationDesc);
        refreshIcon.clearAnimation();
    }

    public void setWeatherIcon(String weatherType, String temperature) {
        // Unlisted weather types, and the two cases with an empty body, keep the previous icon;
        // several types share one drawable, such as both fog strings. A null weatherType throws,
        // as a String switch does on null.
        switch (weatherType) {
            case "晴":
                weatherIcon.setImageResource(R.drawable.ic_main_icon_sunny);
                break;
            case "多云":
                weatherIcon.setImageResource(R.drawable.ic_main_icon_cloudy);
                break;
            case "沙尘暴":
                weatherIcon.setImageResource(R.drawable.ic_main_icon_blowingsand);
                break;
            case "暴雨-大暴雨":
                weatherIcon.setImageResource(R.drawable.ic_main_icon_downpour);
                break;
            case "大暴雨":
                weatherIcon.setImageResource(R.drawable.ic_main_icon_downpour);
                break;
            case "雾":
                weatherIcon.setImageResource(R.drawable.ic_main_icon_fog);
                break;
            case "轻雾":
                weatherIcon.setImageResource(R.drawable.ic_main_icon_fog);
                break;
            case "冻雨":
                weatherIcon.setImageResource(R.drawable.ic_main_icon_freezingrain);
                break;
            case "雷阵雨并伴有冰雹":
                weatherIcon.setImageResource(R.drawable.ic_main_icon_freezingrain);
                break;
            case "霾":
                weatherIcon.setImageResource(R.drawable.ic_main_icon_haze);
                break;
            case "大雨":
                weatherIcon.setImageResource(R.drawable.ic_main_icon_heavyrain);
                break;
            case "中雨-大雨":
                weatherIcon.setImageResource(R.drawable.ic_main_icon_heavyrain);
                break;
            case "中雪-大雪":
                weatherIcon.setImageResource(R.drawable.ic_main_icon_heavysnow);
                break;
            case "大雪":
                weatherIcon.setImageResource(R.drawable.ic_main_icon_heavysnow);
                break;
            case "小雨":
                weatherIcon.setImageResource(R.drawable.ic_main_icon_lightrain);
                break;
            case "中雨":
                weatherIcon.setImageResource(R.drawable.ic_main_icon_moderaterain);
                break;
            case "小雨-中雨":
                weatherIcon.setImageResource(R.drawable.ic_main_icon_moderaterain);
                break;
            case "阴":
                weatherIcon.setImageResource(R.drawable.ic_main_icon_overcast);
                break;
            case "龙卷风":
                break;
            case "雨夹雪":
                weatherIcon.setImageResource(R.drawable.ic_main_icon_snowshower);
                break;
            case "阵雪":
                weatherIcon.setImageResource(R.drawable.ic_main_icon_snowshower);
                break;
            case "小雪":
                weatherIcon.setImageResource(R.drawable.ic_main_icon_rainstorm);
                break;
            case "小雪-中雪":
                weatherIcon.setImageResource(R.drawable.ic_main_icon_rainstorm);
                break;
            case "中雪":
                weatherIcon.setImageResource(R.drawable.ic_main_icon_rainstorm);
                break;
            case "弱高吹雪":
                weatherIcon.setImageResource(R.drawable.ic_main_icon_rainstorm);
                break;
            case "暴雪":
                weatherIcon.setImageResource(R.drawable.ic_main_icon_snowstorm);
                break;
            case "大雪-暴雪":
                weatherIcon.setImageResource(R.drawable.ic_main_icon_snowstorm);
                break;
            case "特大暴雨":
                weatherIcon.setImageResource(R.drawable.ic_main_icon_torrentialrain);
                break;
            case "大暴雨-特大暴雨":
                weatherIcon.setImageResource(R.drawable.ic_main_icon_torrentialrain);
                break;
            case "雷阵雨":
                weatherIcon.setImageResource(R.drawable.ic_main_icon_shower);
                break;
            case "扬沙":
                weatherIcon.setImageResource(R.drawable.ic_main_icon_sanddust);
                break;
            case "强沙尘暴":
                weatherIcon.setImageResource(R.drawable.ic_main_icon_sandstorm);
                break;
            case "飑":
                break;
            case "大雨-暴雨":
                weatherIcon.setImageResource(R.drawable.ic_main_icon_thundershower);
                break;
            case "暴雨":
                weatherIcon.setImageResource(R.drawable.ic_main_icon_thundershower);
                break;
            case "阵雨":
                weatherIcon.setImageResource(R.drawable.ic_main_icon_shower);
                break;
            case "浮尘":
                weatherIcon.setImageResource(R.drawable.ic_main_icon_sanddust);
                break;
        }
        // The temperature is shown whether or not the type matched.
        weatherText.setText(temperature + "℃");
    }

    public void moveToLocation(double maplat, double maplong) {

        // The CameraPosition arguments are target, zoom 15, tilt 0 and bearing 30.
        CameraUpdate cu = CameraUpdateFactory
                .newCameraPosition(new CameraPosition(new LatLng(maplat, maplong), 15, 0, 30));
        aMap.moveCamera(cu);
        // The refresh queries MainActivity.latitude and longitude, not maplat and maplong.
        refreshData();

    }

    void setupMap(AMap mAMap) {
        UiSettings mUiSettings = mAMap.getUiSettings();
        mAMap.showIndoorMap(false);
        mUiSettings.setCompassEnabled(true);		// 显示指南针
        mUiSettings.setScaleControlsEnabled(true);// 显示比例尺
        mUiSettings.setMyLocationButtonEnabled(true);  // 显示定位按钮

    }


    public  void initMap(Bundle savedInstanceState) {
        // mapView.onCreate runs before getMap, as the AMap view lifecycle requires.
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();
        aMap.setOnMapLoadedListener(new MapLoadedCallback(this));
        aMap.moveCamera(CameraUpdateFactory.zoomTo(15));
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationType(6);
        // A fully transparent stroke and fill hide the accuracy circle around the location point.
        myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));// 设置圆形的边框颜色
        myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));// 设置圆形的填充颜色

        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setMyLocationEnabled(true);

        // Inflated once here and reused for every park marker in onParksLoaded.
        markerView = activity.getLayoutInflater().inflate(R.layout.map_mark_icon, null);
        regionText = markerView.findViewById(R.id.region);
    }

    /**
     * Stops the alert and banner timers so their threads do not outlive the page.
     */
    public void onPageDestroy() {
        // Pairs with the mapView.onCreate call in initMap.
        mapView.onDestroy();
        stopAlert();
        bannerAdapter.cancelTimer();
    }

}
