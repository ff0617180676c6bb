/*
 * Guides the user to a parking space, first with AMap turn-by-turn navigation and then on a custom
 * park map. onCreate reads NaviParams from the intent, wires the voice manager in place of the
 * inherited navigation listener, and creates a NavigationController on the custom map.
 * loadNavigationData then supplies route data from the cache or from a ParkingApi request.
 * initNavigation resolves the destination, adds its marker and starts location updates, and
 * switchToZtMap hands over from AMap navigation to the custom map. The unlock button reflects the
 * reserved space's locker and is clicked automatically when navigation stops while the locker is
 * locked. A static reference lets finishNavigation close the running screen.
 */
package com.selvevex.selvevex.ui;

import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.selvevex.selvevex.AppLog;
import com.selvevex.selvevex.R;
import com.selvevex.selvevex.common.util.BitmapUtils;
import com.selvevex.selvevex.common.util.PreferenceStore;
import com.selvevex.selvevex.datatransfer.client.ParkingApi;
import com.selvevex.selvevex.datatransfer.cache.CacheDatabase;
import com.selvevex.selvevex.datatransfer.domain.HomeBanner;
import com.selvevex.selvevex.third.ifly.IflyNaviManager;
import com.d.a.navigation.GuideInfo;
import com.d.a.navigation.NavigationController;
import com.d.a.navigation.NaviParams;
import com.jalrovan.tdnavigationmodule.MApplication;
import com.jalrovan.tdnavigationmodule.NavigationConfig;
import com.jalrovan.tdnavigationmodule.util.MessageUtils;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class ZTNavigationActivity extends NavBaseActivity implements
		NavigationController.StopListener {

	ParkingApi parkDataLoader;

	AMap aMap;
	private TextureMapView naviMapView;

	private RelativeLayout naviLayout;
	private RelativeLayout ztMapLayout;

	NavigationController naviPresenter;

	LatLng destination;

	MyLocationStyle locationStyle;

	@BindView(R.id.unlock)
	public ImageView ivUnlock;

	// 导航状态：-1 未开始，2 已切换到自定义地图
	public int naviState = -1;
	/**
	 * 地图中定位组件
	 */
	private AMapLocationClient locationClient = null;

	private NaviParams navParam;

	private List<HomeBanner> banners;

	// 路径规划配置
	int routeStrategy = 0;

	/**
	 * Overwritten from NaviParams in onCreate before any use; initNavigation falls back to these
	 * values when no guide matches the space code.
	 */
	private double latitude = 32.028197;
	private double longitude = 118.922394;

	private String mapId;
	private String spaceCode;
	String apiKey;

	private IflyNaviManager voiceNaviManager;

	boolean naviInitialized = false;
	/**
	 * Receives the map data reply when the cache has no entry.
	 */
	private Handler requestHandler = new ZTNavigationApiHandler(this);
	/**
	 * Set in onCreate and cleared in onDestroy or finishNavigation. Only one screen is tracked, so
	 * a newer instance replaces the older one.
	 */
	private static ZTNavigationActivity currentInstance = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_navigation);
		currentInstance = this;

		parkDataLoader = new ParkingApi();

		naviLayout = this.findViewById(R.id.rlAmap);
		ztMapLayout = this.findViewById(R.id.rlZTMap);

		voiceNaviManager = IflyNaviManager.getInstance(getApplicationContext());
		voiceNaviManager.init();

		// Navigation events now go to the voice manager instead of the inherited listener.
		aMapNavi.removeAMapNaviListener(naviListener);
		aMapNavi.addAMapNaviListener(voiceNaviManager);

		// The activity requires this extra, because the fields below are read from it directly.
		navParam = (NaviParams) this.getIntent().getSerializableExtra(
				"navigationParam");

		// 接收外部传入的目标点信息
		longitude = navParam.getLng();
		latitude = navParam.getLat();
		mapId = navParam.getMapId();
		// The indoor map and positioning read the map id from NavigationConfig.
		NavigationConfig.mapId = mapId;
		spaceCode = navParam.getCode();

		naviView = findViewById(R.id.navi_id);
		naviView.onCreate(savedInstanceState);
		naviView.setAMapNaviViewListener(this);

		naviMapView = this.findViewById(R.id.zt_map);
		naviMapView.onCreate(savedInstanceState);
		aMap = naviMapView.getMap();

		naviPresenter = new NavigationController(this, aMap, voiceNaviManager,
				mapId);
		naviPresenter.setStopListener(this);

		naviInitialized = false;
		naviState = -1;

		// Bound before loadNavigationData, so ivUnlock is set before any reply can touch it.
		ButterKnife.bind(this);

		loadNavigationData();
	}

	private void loadNavigationData() {
		// 加载路线数据
		apiKey = parkDataLoader.buildMapDataUrl(mapId);
		CacheDatabase db = new CacheDatabase();
		Cursor cursor = db.query(new String[] { "data", "createDate", "lifecycle" },
				"api=?", new String[] { apiKey });
		// On a cache hit, the first row's data JSON loads the route and navigation is set up at
		// once. On a miss, the request is sent and requestHandler takes over. The cursor and
		// database are closed on both paths.
		if (cursor.getCount() > 0) {
			cursor.moveToNext();
			String data = cursor.getString(cursor.getColumnIndex("data"));
			JSONObject json = JSONObject.parseObject(data);
			naviPresenter.loadRoute(json);
			initNavigation();
		} else
			parkDataLoader.getMapData(mapId, requestHandler);

		cursor.close();
		db.close();
	}

	final void initNavigation() {
		// A guide found for the space code supplies the destination and the indoor flag; the flag
		// is set when the guide text equals "INDOOR".
		GuideInfo guide = naviPresenter.getGuide(spaceCode);
		if (guide != null) {
			destination = guide.getLocation();
			naviPresenter.setIndoor("INDOOR".equals(guide.getText()));

			// For outdoor destinations, the reserved space info is requested and answered on
			// unlockHandler.
			if (!naviPresenter.isIndoor()) {
				parkDataLoader.getReserveSpaceInfo(unlockHandler);
			}

			if (naviPresenter.isIndoor()) {
				// For indoor destinations, the params are saved as JSON under HOME_BANNER in
				// PreferenceStore with the indoor flag set, and then MApplication is notified.
				navParam.setHasIndoorNavigation(true);
				String paramsJson = navParam.toJsonString();
				AppLog.info("ZTNavigationActivity homeBanner:" + paramsJson);
				PreferenceStore.getInstance().putString("HOME_BANNER", paramsJson);
				MApplication.onIndoorDestination();
			}
		} else {
			destination = new LatLng(latitude, longitude);
		}

		// Order matters: setupLocation creates the location client that startLocating needs, and
		// without it startLocating does nothing.
		addDestinationMarker();
		setupLocation();
		startLocating();
	}

	/**
	 * Draws the destination with the same marker layout as the park map, always using the
	 * many-spaces icon with the space code as its label.
	 */
	private void addDestinationMarker() {
		View locationMarker = getLayoutInflater().inflate(
				R.layout.map_mark_icon, null);
		TextView tvCode = locationMarker.findViewById(R.id.region);
		ImageView ivLot = locationMarker.findViewById(R.id.regionBg);
		ivLot.setImageResource(R.mipmap.map_icon_manyparking_nor);
		tvCode.setText(spaceCode);

		MarkerOptions markerOptions = new MarkerOptions();
		markerOptions.position(destination);
		markerOptions.visible(true);
		markerOptions.icon(BitmapDescriptorFactory.fromBitmap(BitmapUtils
				.fromView(locationMarker)));
		aMap.addMarker(markerOptions);
	}

	@Override
	public void onInitNaviSuccess() {
		super.onInitNaviSuccess();
		try {
			// If the conversion throws, routeStrategy stays 0, and naviInitialized is still set to
			// true.
			routeStrategy = aMapNavi.strategyConvert(true, false,
					false, false, false);
		} catch (Exception e) {
			e.printStackTrace();
		}
		naviInitialized = true;
	}

	/**
	 * 计算成功后执行
	 */
	@Override
	public void onCalculateRouteSuccess(int[] routeIds) {
		super.onCalculateRouteSuccess(routeIds);
		// Navigation starts as soon as any route has been calculated.
		aMapNavi.startNavi(1);
	}

	/**
	 * 定位到当前位置
	 */
	public void startLocating() {
		// Does nothing until setupLocation has created the client.
		if (null != locationClient) {
			locationClient.startLocation();
			AppLog.info("locationClient.startLocation()");
		}
	}

	/**
	 * Lets other classes close the tracked navigation screen; it does nothing when no screen is
	 * tracked.
	 */
	public static void finishNavigation() {
		if (currentInstance != null) {
			currentInstance.finish();
			currentInstance = null;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		naviMapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();

		naviMapView.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Releases the map view, the voice manager and the location client here; currentInstance
		// is cleared last.
		naviMapView.onDestroy();

		if (voiceNaviManager != null) {
			voiceNaviManager.release();
		}

		if (locationClient != null) {
			locationClient.stopLocation();
			locationClient.onDestroy();
		}

		currentInstance = null;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		naviMapView.onSaveInstanceState(outState);
	}

	/**
	 * 设置自定义定位蓝点
	 */
	private void setupLocation() {
		locationClient = new AMapLocationClient(getApplicationContext());
		locationClient.setLocationOption(createLocationOption());
		locationClient.setLocationListener(locationListener);

		// Zoom 18 gives a close view. The location dot refreshes every 1000 ms and uses the
		// end_point icon.
		aMap.moveCamera(CameraUpdateFactory.zoomTo(18));
		locationStyle = new MyLocationStyle();
		locationStyle.interval(1000);
		locationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATE);

		locationStyle.myLocationIcon(BitmapDescriptorFactory
				.fromResource(R.mipmap.end_point));
		aMap.setMyLocationStyle(locationStyle);
		aMap.setMyLocationEnabled(true);

	}

	/**
	 * Initialized with the instance, before onCreate runs, so setupLocation can hand it to the
	 * client.
	 */
	AMapLocationListener locationListener = new NavLocationListener(this);

	private AMapLocationClientOption createLocationOption() {
		AMapLocationClientOption option = new AMapLocationClientOption();

		// 设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
		option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		// 设置优先返回GPS定位结果
		option.setGpsFirst(true);
		// 设置网络访问超时时间
		option.setHttpTimeOut(30000);
		// 设置定位间隔
		option.setInterval(1000);
		// 设置是否需要显示地址信息
		option.setNeedAddress(true);

		// Locating is continuous: results keep arriving at the 1000 ms interval until stopLocation
		// is called in onDestroy.
		option.setOnceLocation(false);
		// 是否等待wifi刷新
		option.setOnceLocationLatest(false);

		/**
		 * 设置是否使用传感器
		 */
		option.setSensorEnable(true);
		/**
		 * 设置是否开启wifi扫描
		 */
		option.setWifiScan(true);

		/**
		 * 设置定位协议为HTTP
		 */
		AMapLocationClientOption
				.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);

		option.setLocationCacheEnable(false);
		return option;
	}

	final void switchToZtMap(LatLng startLatLng) {
		// Does nothing before initNavigation has set the destination.
		if (destination != null) {
			// maxOffset is static on NavigationController, so the value 20 applies to every
			// controller from this point on.
			NavigationController.maxOffset = 20;

			// State 2 records the switch. AMap navigation is stopped before the custom map layout
			// replaces the navigation layout.
			naviState = 2;
			aMapNavi.stopNavi();
			naviLayout.setVisibility(View.GONE);
			ztMapLayout.setVisibility(View.VISIBLE);

			// Custom navigation runs from the given start point to the destination resolved in
			// initNavigation.
			naviPresenter.startNavigation(startLatLng, destination);
		}
	}

	Handler unlockHandler = new NavHandler(this);

	@OnClick(R.id.unlock)
	public void unlock(View view) {
		// Find-car mode ignores the button. If StringUtils.isEmpty accepts the space id, the failure message is
		// shown and no request is sent.
		if (!navParam.isFindCar()) {
			prepareUnlock();
			if (StringUtils.isEmpty(navParam.getParkSpaceId())) {
				MessageUtils.show(this, "解锁失败");
				return;
			}

			// The result of the request arrives on unlockHandler.
			parkDataLoader.unlockCar(navParam.getParkSpaceId(), unlockHandler);
		}
	}

	/**
	 * With ret 1, the content is parsed as a JSON array of HomeBanner. Any other value hides the
	 * button and clears its tag.
	 */
	final void applyBanners(int ret, String content) {
		if (ret == 1) {
			banners = JSONObject.parseArray(content,
					HomeBanner.class);

			if (banners != null) {
				for (HomeBanner banner : banners) {
					// Only a banner whose code equals spaceCode configures the button. With
					// several matches the last one wins, and with none the button keeps its
					// previous state.
					if (banner.getCode().equals(spaceCode)) {
						ivUnlock.setTag(banner);
						// Locker status 0 shows the lock image; any other status shows the unlock
						// image.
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

	@Override
	public void onNavigationStop() {
		// Only applyBanners sets this tag, so without a banner reply nothing happens. For status
		// 0, a synthetic click goes through the bound listener into unlock.
		if (ivUnlock.getTag() != null) {
			HomeBanner banner = (HomeBanner) ivUnlock.getTag();
			if (banner.getLockerStatus() == 0)
				ivUnlock.performClick();
		}
	}
}
