/*
 * Runs the main screen: a non-swipable pager holding the home, parking and map pages, switched by
 * a radio tab group, plus the services those pages share. onCreate builds the pages, registers
 * this activity with EventBus and a receiver for "REFRSH_AVATAR_ACTION", and starts AMap locating
 * and a live-weather query; releaseResources undoes the registrations and destroys the location
 * client. Position events update lastLocation and, while waitForIndoorFix has set locationPending,
 * trigger the home page's plate query, while park and lock events reload the home banners. Public
 * static fields keep the latest location, plate number and park id readable without an instance.
 */
package com.selvevex.selvevex;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.view.PagerAdapter;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;
import com.amap.api.services.weather.LocalDayWeatherForecast;
import com.amap.api.services.weather.LocalWeatherForecast;
import com.amap.api.services.weather.LocalWeatherForecastResult;
import com.amap.api.services.weather.LocalWeatherLive;
import com.amap.api.services.weather.LocalWeatherLiveResult;
import com.amap.api.services.weather.WeatherSearch;
import com.amap.api.services.weather.WeatherSearchQuery;
import com.selvevex.selvevex.home.MapPage;
import com.selvevex.selvevex.home.ParkPager;
import com.selvevex.selvevex.home.HomePageController;
import com.selvevex.selvevex.base.BaseActivity;
import com.selvevex.selvevex.common.util.CommonUtils;
import com.selvevex.selvevex.common.util.PreferenceStore;
import com.selvevex.selvevex.common.view.ConfirmDialog;
import com.selvevex.selvevex.common.view.CustomDialog;
import com.selvevex.selvevex.common.view.NoScrollViewPager;
import com.selvevex.selvevex.datatransfer.client.AppUpdater;
import com.selvevex.selvevex.datatransfer.domain.User;
import com.selvevex.selvevex.datatransfer.domain.event.EnterParkingEvent;
import com.selvevex.selvevex.datatransfer.domain.event.LeaveParkingEvent;
import com.selvevex.selvevex.datatransfer.domain.event.LockChangeEvent;
import com.selvevex.selvevex.service.DataCache;
import com.selvevex.selvevex.ui.ZTNavigationActivity;
import com.d.a.navigation.NaviParams;
import com.jalrovan.hybridlocationservice.Position;
import com.jalrovan.tdnavigationmodule.MApplication;
import com.jalrovan.tdnavigationmodule.NavigationConfig;
import com.jalrovan.tdnavigationmodule.ui.TDMapViewActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity implements View.OnClickListener, AMap.OnMarkerClickListener, WeatherSearch.OnWeatherSearchListener {

  /**
   * Set by every Position event, fresh or stale; it is static, so the value outlives this
   * activity.
   */
  public static Position lastLocation;
  public static AMapLocation currentAMapLocation;
  /**
   * True after a first back press; while it is true, the next back press exits the process.
   */
  static Boolean exitPending = false;
  public static String plateNum;
  static public double latitude;
  static public double longitude;
  /**
   * Starting park id, replaced by each EnterParkingEvent.
   */
  public static String parkId = "bd1879d2-bc89-48e5-9e46-927d0f4ec56f";
  AppUpdater homeLoader;
  private DataCache userStorage;
  private RadioButton homeRadioButton;
  private ConfirmDialog tipDialog;
  /**
   * True from waitForIndoorFix until the first fresh Position or a "fail" event; only while it is
   * set does receiveLocation run the plate query.
   */
  private boolean locationPending;
  /**
   * Mirrors onResume and onPause so that showLocationError shows its dialog only while this screen
   * is in front.
   */
  private boolean resumed;
  private BroadcastReceiver avatarReceiver = new AvatarRefreshReceiver(this);
  /**
   * 导航或停车单页面布局
   */
  public ParkPager parkingPage;
  /**
   * 享停车首页
   */
  public HomePageController homePage;
  public BluetoothAdapter bluetoothAdapter;
  public CustomDialog alertDialog;
  RadioGroup tabGroup;
  NoScrollViewPager contentPager;
  int retryCount;
  private ArrayList<View> pageViews;
  private MapPage mapPage;
  // 天气信息查询
  private WeatherSearchQuery weatherQuery;
  private WeatherSearch weatherSearch;
  private LocalWeatherLive liveWeather;
  private LocalWeatherForecast forecastWeather;
  // / 声明AMapLocationClient类对象
  private AMapLocationClient locationClient = null;
  // 声明AMapLocationClientOption对象
  private AMapLocationClientOption locationOption = null;
  private List<LocalDayWeatherForecast> weatherForecasts = null;
  private String city = "北京";
  /**
   * Both flags are set back to true on each startLocating call.
   */
  boolean needLocate = true;
  boolean needRefresh = true;

  Handler handler = new MainHandler(this);

  AMapLocationListener locationListener = new LocationChangeListener(this);


  /**
   * Clicking the parking radio button makes the tab listener run as it would for a user tap,
   * before the map is resumed and the keyword set.
   */
  public void searchParking(String keyword) {
    findViewById(R.id.rb_park).performClick();
    parkingPage.resumeMap();
    parkingPage.setSearchKeyword(keyword);
  }


  class MainPagerAdapter extends PagerAdapter {
    @Override
    public int getCount() {
      return pageViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
      // Pages are the views themselves, so the key check is identity.
      return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
      container.addView(pageViews.get(position));
      return pageViews.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
      container.removeView((View) object);
    }
  }


  /**
   * The order of pageViews fixes the pager positions: 0 home, 1 parking, 2 map, and
   * handleBackPress relies on 0 being home. Services start only after the pages exist, since
   * weather and location results are passed into them.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_front_page);
    EventBus.getDefault().register(this);
    userStorage = DataCache.getInstance(this);
    alertDialog = new CustomDialog(this);
    tabGroup = findViewById(R.id.rg_group);
    contentPager = findViewById(R.id.vp_content);
    homeRadioButton = findViewById(R.id.rb_home);
    homePage = new HomePageController(this);
    parkingPage = new ParkPager(this);
    mapPage = new MapPage(this);
    pageViews = new ArrayList<>();
    pageViews.add(homePage.listLayoutView);
    pageViews.add(parkingPage.pagerView);
    pageViews.add(mapPage.pagerView);
    contentPager.setAdapter(new MainPagerAdapter());
    // With three pages, a limit of 3 keeps every page attached, so the map views are not torn down
    // when tabs change.
    contentPager.setOffscreenPageLimit(3);
    setupTabListener();
    homePage.initMap(savedInstanceState);
    parkingPage.initMap(savedInstanceState);
    if (tipDialog != null) {
      tipDialog.isShowing();
    }
    tipDialog = new ConfirmDialog(this);
    initServices();
    IntentFilter intentFilter = new IntentFilter();
    intentFilter.addAction("REFRSH_AVATAR_ACTION");
    registerReceiver(avatarReceiver, intentFilter);
    showLoading(false);
    new Handler().postDelayed(new RefreshRunnable(this), 4000);
  }

  /**
   * Runs from onCreate and again after permission 1001 is granted; setupLocationClient destroys an
   * existing client first, so the second run replaces it rather than adding another.
   */
  private void initServices() {
    setupLocationClient();
    startLocating();
    initWeather();
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    // Only request 1001 with a granted first result restarts the services and turns Bluetooth on;
    // a denial, an empty result or any other code does nothing.
    switch (requestCode) {
      case 1001:
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
          initServices();
          ensureBluetoothEnabled();
        }
        break;
        default:
            break;
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    releaseResources();
  }


  /**
   * Called from onDestroy and from the exit branch of handleBackPress. Besides undoing onCreate's
   * registrations, it resets "LOCATION_TIPS_COUNT" to 0 and "LOCATION_TIPS_TIME" to "".
   */
  private void releaseResources() {
    MApplication.release();
    EventBus.getDefault().unregister(this);
    unregisterReceiver(avatarReceiver);
    homePage.onPageDestroy();
    parkingPage.destroyMap();
    locationClient.onDestroy();
    PreferenceStore.getInstance().put("LOCATION_TIPS_COUNT", 0);
    PreferenceStore.getInstance().put("LOCATION_TIPS_TIME", "");
  }

  @Override
  protected void onResume() {
    super.onResume();
    // GPS is checked on every resume, so the enable prompt can appear again each time this screen
    // comes back to the front.
    homePage.onPageResume();
    checkLocationEnabled();
    resumed = true;
  }

  @Override
  protected void onPause() {
    super.onPause();
    resumed = false;
  }

  private void checkLocationEnabled() {
    AppLog.info(CommonUtils.isGpsEnabled() + "=initGPS");
    if (!CommonUtils.isGpsEnabled()) {
      promptEnableGps();
    }
  }

  void showLocationError(int errorCode) {
    // Skipped while another tip dialog is showing or the screen is not resumed, so repeated
    // failures neither stack dialogs nor show one in the background.
    if (!tipDialog.isShowing() && resumed) {
      tipDialog.show("温馨提示", "定位失败！请检查是否禁用了本应用的权限,或者网络是否畅通",
          new TipsDismissListener(this, errorCode), null);
    }
  }

  /** The server's text when the parking tab's nearby query fails. */
  public void showLocationMessage(String message) {
    showToast(message);
  }

  /**
   * Find-car waits for a fresh indoor fix (receiveLocation) or "fail" (failLocation) before the
   * plate query.
   */
  public void waitForIndoorFix() {
    // The flag is set before location restarts so that the next fresh fix or "fail" event is
    // handled as the answer to this request.
    locationPending = true;
    showLoading();
    loadingDialog.setLoadingText("正在定位");
    MApplication.restartLocation();
  }

  private void promptEnableGps() {
    tipDialog.show("温馨提示", "为了提高定位的准确度，更好的为您服务，请打开定位服务", new LocationSettingsListener(this), new CancelDialogListener(this));
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    switch (requestCode) {
      case 0:
        // Request code 0 stops and restarts the AMap client so locating starts over; any other
        // code is ignored.
        locationClient.stopLocation();
        locationClient.startLocation();
        break;
      default:
        break;
    }

  }

  public void ensureBluetoothEnabled() {
    // getDefaultAdapter returns null on a device without Bluetooth; otherwise a disabled adapter
    // is switched on directly with enable(), without asking the user.
    bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    if (bluetoothAdapter == null) {
      showToast(getString(R.string.bluetooth_disable));
    } else if (!bluetoothAdapter.isEnabled()) {
      bluetoothAdapter.enable();
    }
  }

  /**
   * Returns false when there is no adapter (after a toast) or when it is off; it returns true only
   * for an enabled adapter.
   */
  public boolean isBluetoothEnabled() {
    boolean isEnable = false;
    bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    if (bluetoothAdapter == null) {
      showToast(getString(R.string.bluetooth_disable));
    } else if (bluetoothAdapter.isEnabled()) {
      isEnable = true;
    }
    return isEnable;
  }


  final void checkNotificationPermission() {
    boolean notificationEnabled = NotificationManagerCompat.from(this).areNotificationsEnabled();
    if (!notificationEnabled) {
      tipDialog.show("温馨提示", "更好的为您服务，获取最新的动态消息，请前往设置页面，打开通知功能",
          new NotificationSettingsListener(this), new CloseDialogListener(this));
    }
  }

  public void promptPlateNumber() {
    alertDialog.setOnConfirmListener(new BindCarClickListener(this));
    alertDialog.setTitle("温馨提示");
    alertDialog.show();
  }

  final void onUserInfoLoaded(int resultType, String data) {
    // resultType 1 means the user request succeeded: the JSON is parsed and shown on the map page,
    // an empty plate number triggers the plate prompt, and the raw JSON is cached under "USER".
    // Any other type treats data as the message to toast and falls back to the cached user; with
    // nothing cached, the map page gets null and plateNum keeps its last value.
    if (resultType == 1) {
        User user = JSONObject.parseObject(data, User.class);
        mapPage.updateUser(user);
        plateNum = user.getPlateNum();
        if (StringUtils.isEmpty(plateNum)) {
          promptPlateNumber();
        }
        userStorage.put("USER", data);
    } else {
        showToast(data);
        User user = JSONObject.parseObject(userStorage.getAsString("USER"), User.class);
        mapPage.updateUser(user);
        if (user != null) {
            plateNum = user.getPlateNum();
        }
    }
  }

  /*************************************************************************************************
   * 地图标点
   *************************************************************************************************/

  /**
   * @param marker     标记点
   * @param parkNumber 空车位数
   * @param isAPark    是否停车场
   */
  public void updateMarkerView(View marker, int parkNumber, boolean isAPark) {
    // Example counts: a non-park shows the plain icon with no text, 3 or 5 use the few-spaces icon
    // and 6 to 20 the medium icon. On the many icon, 21 shows "21" and 150 shows "99+". Zero and
    // negative counts fall into the first numbered branch.
    TextView textView = marker.findViewById(R.id.region);
    ImageView imageView = marker.findViewById(R.id.regionBg);
    if (!isAPark) {
      imageView.setImageResource(R.drawable.lmap_park_icon);
      textView.setText("");
    } else if (parkNumber <= 5) {
      imageView.setImageResource(R.drawable.ic_map_icon_lessparking_nor);
      textView.setText(parkNumber + "");
    } else if (parkNumber <= 20) {
      imageView.setImageResource(R.drawable.ic_map_icon_mediumparking_nor);
      textView.setText(parkNumber + "");
    } else {
      String number = String.valueOf(parkNumber);
      if (parkNumber > 99) {
        number = "99+";
      }
      imageView.setImageResource(R.drawable.ic_map_icon_manyparking_nor);
      textView.setText(number);
    }
  }

  @Override
  public void onClick(View v) {

  }

  public void setupTabListener() {
    tabGroup.setOnCheckedChangeListener(new TabCheckListener(this));
  }

  /**
   * Does nothing until setupLocationClient has created the client.
   */
  public void startLocating() {
    if (locationClient != null) {
      needLocate = true;
      needRefresh = true;
      locationClient.startLocation();
    }
  }

  /**
   * 定位服务初始化
   */
  private void setupLocationClient() {
    // A client made earlier (before a permission was granted) is destroyed before it is replaced.
    if (locationClient != null) {
      locationClient.onDestroy();
    }
    //初始化client
    locationClient = new AMapLocationClient(getApplicationContext());
    //初始化定位参数
    locationOption = createLocationOption();
    //设置定位参数
    locationClient.setLocationOption(locationOption);
    //设置定位监听
    locationClient.setLocationListener(locationListener);
    locationClient.setLocationOption(locationOption);
  }

  /**
   * 高德地图定位配置项
   */
  private AMapLocationClientOption createLocationOption() {
    // Sets continuous locating every 2000 ms, GPS first, a 5000 ms network timeout, address lookup
    // and no cached results. setLocationProtocol is a static setter, so HTTP applies to every AMap
    // location client in the process, not only to this option object.
    AMapLocationClientOption locationOption = new AMapLocationClientOption();
    // 设置定位模式为高精度模式
    locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
    // 设置是否优先返回GPS定位结果
    locationOption.setGpsFirst(true);
    // 设置联网超时时间
    locationOption.setHttpTimeOut(5000);
    // 设置定位间隔
    locationOption.setInterval(2000);
    // 设置是否返回地址信息
    locationOption.setNeedAddress(true);
    // 设置是否单次定位
    locationOption.setOnceLocation(false);
    // 设置是否等待wifi刷新
    locationOption.setOnceLocationLatest(false);
    // 设置网络请求的协议
    AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);
    // 设置是否使用传感器
    locationOption.setSensorEnable(true);
    // 设置是否开启wifi扫描
    locationOption.setWifiScan(true);
    // 设置是否使用缓存定位
    locationOption.setLocationCacheEnable(false);
    return locationOption;
  }

  @Override
  public boolean onMarkerClick(Marker marker) {
    // Returning true tells AMap the click is handled, so its default marker handling does not run.
    parkingPage.logMarkerClick(marker);
    return true;
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void receiveSearchKeyword(Map<String, String> dataMap) {
    // A missing "keyword" entry becomes the text "null" through string concatenation, and that
    // text is what gets searched. EventBus matches on the Map type, so any posted Map reaches
    // here.
    String fromWhere = "" + dataMap.get("keyword");
    searchParking(fromWhere);
  }

  /**
   * 用于接受Tedmap的定位信息
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void receiveLocation(Position position) {
    lastLocation = position;
    // Every Position is stored, but only one at most 5000 ms old acts: a fix stamped 6000 ms ago
    // updates lastLocation and nothing else. A stored "HOME_BANNER" is cleared before it is
    // parsed, so it is used once even when it has no indoor navigation.
    if (System.currentTimeMillis() - lastLocation.getTimestamp() <= 5000) {
      String homeBanner = PreferenceStore.getInstance().getString("HOME_BANNER", "");
      AppLog.info("MainActivity homeBanner:" + homeBanner);
      if (StringUtils.isNotEmpty(homeBanner)) {
        PreferenceStore.getInstance().put("HOME_BANNER", "");
        NaviParams params = NaviParams.fromJsonString(homeBanner);
        AppLog.info("MainActivity NavigationParam:" + params.toJsonString());
        if (params.isHasIndoorNavigation()) {
          startNavigation(params.getCode(), params.getPlateNum(), params.getParkSpaceId(), params);
        }
      }
      if (locationPending) {
        hideLoading();
        homePage.queryByPlate();
        locationPending = false;
      }
    }
  }
  /**
   * 用于接受Tedmap的定位信息
   * */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void failLocation(String flag) {
    // EventBus delivers every posted String here; only "fail" while a fix is pending ends the wait
    // and restores the default loading text.
    if("fail".equals(flag)&&locationPending){
      showToast("定位失败,请稍后重试！");
      loadingDialog.setLoadingText("加载中");
      hideLoading();
      locationPending=false;
    }
  }

  /**
   * The extra keys are used exactly as spelled here. The navigation screen is started before
   * ZTNavigationActivity.finishNavigation is called.
   */
  private void startNavigation(String code, String plateNum, String parkSpaceId, NaviParams naviParams) {
    Intent intent = new Intent(this, TDMapViewActivity.class);
    intent.putExtra("bookSapce", code);
    intent.putExtra("autoNavigation", true);
    intent.putExtra("parkingSpaceId", parkSpaceId);
    intent.putExtra("navigationParam", naviParams);
    intent.putExtra("PARAM_KEY", plateNum);
    intent.putExtra("IS_FIND_CAR", naviParams.isFindCar());
    startActivity(intent);
    ZTNavigationActivity.finishNavigation();
  }


  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEnterParking(EnterParkingEvent enterParkingEvent) {
    // The new map id and park id are stored before the banners reload.
    if (enterParkingEvent != null) {
      NavigationConfig.mapId = enterParkingEvent.getMapId();
      parkId = enterParkingEvent.getParkId();
      homePage.loadBanners();
    }
  }

  /**
   * EventBus picks the handler by parameter type, so this method only receives LockChangeEvent.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onLockChange(LockChangeEvent lockChangeEvent) {
    if (lockChangeEvent != null) {
      homePage.loadBanners();
      sendBroadcast(new Intent("REFRSH_UNLOCK_ACTION"));
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onLeaveParking(LeaveParkingEvent leaveParkingEvent) {
    if (leaveParkingEvent != null) {
      homePage.loadBanners();
    }
  }

  /**
   * 天气信息查询初始化
   */
  private void initWeather() {
    // Sends one live-weather request for the fixed city; its result comes back through
    // onWeatherLiveSearched.
    weatherQuery = new WeatherSearchQuery(city, WeatherSearchQuery.WEATHER_TYPE_LIVE);
    weatherSearch = new WeatherSearch(this);
    weatherSearch.setOnWeatherSearchListener(this);
    weatherSearch.setQuery(weatherQuery);
    weatherSearch.searchWeatherAsyn(); //异步搜索
  }

  @Override
  public void onWeatherLiveSearched(LocalWeatherLiveResult result, int rCode) {
    // 1000 is AMap's success code; any other code or a null result leaves the home weather icon as
    // it was.
    if (rCode == 1000) {
      if (result != null && result.getLiveResult() != null) {
        liveWeather = result.getLiveResult();
        AppLog.info(":::::::::::::::::::::" + liveWeather.getReportTime() + "发布"
            + liveWeather.getWeather() + liveWeather.getTemperature() + "°"
            + liveWeather.getWindDirection() + "风" + "     "
            + liveWeather.getWindPower() + "级" + "湿度" + "         "
            + liveWeather.getHumidity() + "%:::::::::::");
        homePage.setWeatherIcon(liveWeather.getWeather(), liveWeather.getTemperature());
      }
    }

  }

  @Override
  public void onWeatherForecastSearched(LocalWeatherForecastResult result, int rCode) {
    // Forecast data is stored only when the list is non-empty, so otherwise weatherForecasts stays
    // null.
    if (rCode == 1000) {
      if (result != null && result.getForecastResult() != null
          && result.getForecastResult().getWeatherForecast() != null
          && result.getForecastResult().getWeatherForecast().size() > 0) {
        forecastWeather = result.getForecastResult();
        weatherForecasts = forecastWeather.getWeatherForecast();
      }
    }

  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // False is returned for every key, back included, after handleBackPress has run.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      handleBackPress();
    }
    return false;
  }

  private void handleBackPress() {
    // A first press sets exitPending, shows the hint, returns to the home page and tab, and posts
    // ResetFlagTask for 2000 ms later. A press while the flag is still set releases resources,
    // finishes and ends the process with System.exit(0).
    if (!exitPending) {
      exitPending = true;
      showToast(getString(R.string.exit_tips));
      contentPager.setCurrentItem(0);
      homeRadioButton.setChecked(true);
      new Handler().postDelayed(new ResetFlagTask(this), 2000);
    } else {
      releaseResources();
      finish();
      System.exit(0);
    }
  }


}
