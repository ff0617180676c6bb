/*
 * Shows a parking lot on an AMap map, marks its spaces and starts navigation to a chosen space.
 * onCreate centers the camera on the Park from the intent and asks ParkingApi for map data, with
 * the reply going to ZTMapHandler. The map callback classes reach the private setupMap and
 * addParkSpaceMarker through the static helpers. Tapping a space marker fills the POI panel and
 * tags the go-here button with that space's GuideInfo. startNavigation reads the tag to launch
 * ZTNavigationActivity.
 */
package com.selvevex.selvevex.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.selvevex.selvevex.R;
import com.selvevex.selvevex.common.util.BitmapUtils;
import com.selvevex.selvevex.datatransfer.client.ParkingApi;
import com.selvevex.selvevex.datatransfer.domain.Park;
import com.selvevex.selvevex.datatransfer.domain.ParkSpace;
import com.d.a.navigation.GuideInfo;
import com.d.a.navigation.NaviParams;
import com.d.a.navigation.NaviRoute;
import com.zhy.autolayout.AutoFrameLayout;

import java.util.Iterator;
import java.util.Map.Entry;

public class ZTMapActivity extends Activity implements
		AMap.OnMapClickListener, AMap.OnMarkerClickListener {

	private TextureMapView mapView;
	AMap aMap;

	@BindView(R.id.poi_name)
	TextView tvPoiName;
	@BindView(R.id.park_name)
	TextView tvParkName;
	@BindView(R.id.go_here_btn)
	ImageView btnStart;
	@BindView(R.id.poi_choose_layout)
	AutoFrameLayout poiChooseLayout;

	ParkingApi parkDataLoader;

	Park park;
	/**
	 * Created together with the instance, so ParkingApi replies posted to it can call back into
	 * this activity.
	 */
	Handler parkHandler = new ZTMapHandler(this);
	/**
	 * Its POI map, keyed by space code, is what addParkSpaceMarker and onMarkerClick look up, so
	 * both need it to be set first.
	 */
	NaviRoute poiManager;

	// 供地图回调类访问私有方法
	static void setupMap(ZTMapActivity activity, AMap map) {
		activity.setupMap(map);
	}

	static void addParkSpaceMarker(ZTMapActivity activity, ParkSpace space) {
		activity.addParkSpaceMarker(space);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去掉标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_ztmap);
		ButterKnife.bind(this);

		mapView = this.findViewById(R.id.zt_map);
		// MapView lifecycle forwarding starts here and continues in onResume, onPause and
		// onDestroy; skipping any of these leaves the map out of step with the activity.
		mapView.onCreate(savedInstanceState);
		aMap = mapView.getMap();
		aMap.setOnMapLoadedListener(new ZTMapLoadedListener(this));
		// This is the default zoom. When a park is supplied, the animation below re-centers the
		// map at the same zoom.
		aMap.moveCamera(CameraUpdateFactory.zoomTo(15));
		aMap.setMyLocationEnabled(false);
		aMap.setOnMapClickListener(this);

		park = (Park) this.getIntent().getSerializableExtra("park");
		// Without a park, no map data is requested and no markers appear, so only the default map
		// shows.
		if (park != null) {
			parkDataLoader = new ParkingApi();
			parkDataLoader.getMapData(park.getMapId(), parkHandler);

			// Targets the park's coordinates at zoom 15 and tilt 0, keeps the current bearing, and
			// animates over 800 ms.
			CameraUpdate mCameraUpdate = CameraUpdateFactory.newCameraPosition(
					new CameraPosition(new LatLng(
							park.getLatDouble(),
							park.getLonDouble()), 15, 0, aMap
							.getCameraPosition().bearing));
			aMap.animateCamera(mCameraUpdate, 800, null);

			tvParkName.setText(park.getName());
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
	}

	private void setupMap(AMap aMap) {
		UiSettings uiSettings = aMap.getUiSettings();
		// The marker listener is registered here rather than in onCreate, so marker taps are
		// handled only after this setup has run.
		aMap.showIndoorMap(false);
		uiSettings.setCompassEnabled(true);
		uiSettings.setScaleControlsEnabled(true);
		uiSettings.setMyLocationButtonEnabled(false);
		aMap.setOnMarkerClickListener(this);
	}

	private void addParkSpaceMarker(ParkSpace ps) {
		String code = ps.getCode();
		View locationMarker = getLayoutInflater().inflate(
				R.layout.map_mark_icon, null);
		TextView tvCode = locationMarker.findViewById(R.id.region);
		ImageView ivLot = locationMarker.findViewById(R.id.regionBg);
		// Status 0 gets the many-spaces icon; any other status gets the few-spaces icon.
		if (ps.getStatus() == 0)
			ivLot.setImageResource(R.mipmap.map_icon_manyparking_nor);
		else
			ivLot.setImageResource(R.mipmap.map_icon_lessparking_nor);
		tvCode.setText(code);

		// A space whose code has no GuideInfo gets no marker, and its inflated view is discarded.
		GuideInfo guide = poiManager.getPoiMap().get(code);
		if (guide != null) {

			MarkerOptions markerOptions = new MarkerOptions();
			markerOptions.position(guide.getLocation());
			markerOptions.visible(true);
			markerOptions.icon(BitmapDescriptorFactory.fromBitmap(BitmapUtils
					.fromView(locationMarker)));
			aMap.addMarker(markerOptions);
		}
	}

	@Override
	public boolean onMarkerClick(Marker marker) {

		LatLng pos = marker.getPosition();
		// Markers carry no key, so the space is found by comparing each guide's location with the
		// marker position; the first equal location wins.
		Iterator<Entry<String, GuideInfo>> iter = poiManager.getPoiMap()
				.entrySet().iterator();
		while (iter.hasNext()) {
			Entry<String, GuideInfo> entry = iter.next();
			GuideInfo guide = entry.getValue();
			if (guide.getLocation().equals(pos)) {
				tvPoiName.setText(entry.getKey());
				poiChooseLayout.setVisibility(View.VISIBLE);
				// startNavigation reads this tag, so the button works only after a marker has
				// matched.
				btnStart.setTag(entry.getValue());
				break;
			}
		}

		// Returning true marks the tap as handled, even when no guide matched.
		return true;
	}

	@Override
	public void onMapClick(LatLng latLng) {
		// Any tap on the map background hides the POI panel; the button tag is left in place.
		poiChooseLayout.setVisibility(View.GONE);
	}

	@OnClick(R.id.go_here_btn)
	public void startNavigation(View view) {

		GuideInfo guide = (GuideInfo) view.getTag();

		NaviParams params = new NaviParams();
		params.setCode(guide.getKey());
		params.setLat(guide.getLocation().latitude);
		params.setLng(guide.getLocation().longitude);
		params.setMapId(park.getMapId());
		// This screen always sends false; ZTNavigationActivity sets the flag itself when the guide
		// is indoor.
		params.setHasIndoorNavigation(false);

		Intent intent = new Intent(this, ZTNavigationActivity.class);
		intent.putExtra("navigationParam", params);
		startActivity(intent);
	}
}
