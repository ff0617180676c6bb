/*
 * Drives the parking home page. The constructor inflates the layout and wires listeners and
 * adapters, but the map field stays null until initMap runs, so initMap must come before
 * resumeMap, moveCameraTo, placeMarker or showParkList. When the camera settles,
 * onCameraChangeFinish records the centre, sends a nearby-park query with the shared handler and
 * starts a background task; the handler later feeds replies into showParkList, which rebuilds
 * markers and the park list. Typing a keyword leads through searchPois to an asynchronous POI
 * search whose results fill a suggestion list, and tapping a suggestion moves the camera and drops
 * a pin. The lists parkMarkers and markedParks are kept index-aligned and are read by the marker
 * click listener.
 */
package com.selvevex.selvevex.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.selvevex.selvevex.AppLog;
import com.selvevex.selvevex.MainActivity;
import com.selvevex.selvevex.R;
import com.selvevex.selvevex.common.util.BitmapUtils;
import com.selvevex.selvevex.common.util.CommonUtils;
import com.selvevex.selvevex.datatransfer.client.ParkingApi;
import com.selvevex.selvevex.datatransfer.domain.Park;
import com.selvevex.selvevex.service.DataCache;
import com.selvevex.selvevex.ui.NavigationActivity;
import com.selvevex.selvevex.ui.adapter.ParkAdapter;
import com.selvevex.selvevex.ui.adapter.PoiAdapter;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 *
 * 停车场主页
 *
 */
public class ParkPager implements AdapterView.OnItemClickListener,
        AMap.OnCameraChangeListener, AMap.OnMarkerClickListener,
        PoiSearch.OnPoiSearchListener {
    public MainActivity activity;
    public View pagerView;
    public int pageMode = 2;
    private ListView parkListView;
    private EditText searchEdit;
    private ImageView searchButton;
    private ImageView locationButton;
    MapView mapView;
    AMap map;
    ParkAdapter parkListAdapter;
    ImageView centerMarkImage;
    ListView searchResultList;
    SlidingUpPanelLayout slidingLayout;
    TextView slidingTitle;
    private PoiSearch.Query searchQuery;// Poi查询条件类
    private PoiSearch poiSearch;// POI搜索
    private PoiAdapter searchResultAdapter;
    /**
     * Set when the keyword is emptied and checked in onPoiSearched, so a reply that arrives after
     * the box was cleared does not bring the suggestion list back.
     */
    private boolean searchCleared = false;
    private ParkingApi parkDataRequester;
    /**
     * One view is reused for every marker: it is updated, then rendered to a bitmap, so each
     * marker keeps a snapshot taken before the next update.
     */
    private View markerIconView;
    /**
     * Target of the last settled camera position. It is also given to the list adapter as the
     * reference point.
     */
    LatLng centerLatLng;
    /**
     * The full parsed reply, including parks without coordinates. The list shows all of these,
     * even the ones that got no marker.
     */
    List<Park> parks;
    /**
     * Holds at most the one park picked by the last marker click that matched a park marker.
     */
    List<Park> selectedParks = new ArrayList();
    /**
     * Marker click finds the park at the same index in markedParks as the marker's index in this
     * list.
     */
    List<Marker> parkMarkers = new ArrayList<>();
    /**
     * The parks that got a marker, in marker order; parks without coordinates get none.
     */
    List<Park> markedParks = new ArrayList<>();
    /**
     * Passed to the nearby-park query, and its code 213 branch calls back into showParkList on the
     * handler's thread.
     */
    Handler handler = new ParkMessageHandler(this);
    /**
     * Only the first resumeMap centres the camera on the device location. Later resumes leave the
     * view where the user left it.
     */
    private boolean firstLoad = true;
    private int screenHeight;

    /**
     * initViews must run first because bindListeners and initAdapters use the views it looks up.
     */
    public ParkPager(MainActivity activity) {
        this.activity = activity;
        initViews();
        bindListeners();
        initAdapters();
    }

    public void initViews() {
        // Kept for adjustPanelHeight, which runs later from initMap.
        screenHeight = CommonUtils.getScreenHeight(activity);
        pagerView = View.inflate(activity, R.layout.pager_park,
                null);
        parkListView = this.pagerView.findViewById(R.id.car_stop_data);
        locationButton = this.pagerView.findViewById(R.id.iv_location);
        searchEdit = this.pagerView.findViewById(R.id.et_park);
        searchButton = this.pagerView.findViewById(R.id.iv_search);
        mapView = this.pagerView.findViewById(R.id.stop_car);
        slidingLayout = this.pagerView.findViewById(R.id.sliding_layout);
        slidingTitle = (TextView) this.pagerView.findViewById(R.id.sliding_title);
        // Marker clicks later lower this anchor to 0.2, and nothing shown here raises it back.
        this.slidingLayout.setAnchorPoint(0.6f);
        searchResultList = this.pagerView.findViewById(R.id.lvSearchResult);
        markerIconView = activity.getLayoutInflater().inflate(R.layout.map_mark_icon, null);
        centerMarkImage = this.pagerView.findViewById(R.id.center_mark);
    }

    public void bindListeners() {
        locationButton.setOnClickListener(new LocateClickListener(this));
        parkListAdapter = new ParkAdapter(activity);
        parkListAdapter.hidePullIcon = true;
        parkListView.setAdapter(parkListAdapter);
        parkListAdapter.setNavigateListener(new ParkListNavigateListener(this));
        searchEdit.addTextChangedListener(new SearchTextWatcher(this));
        searchButton.setOnClickListener(new DebugClickListener(this));
        slidingLayout.setFadeOnClickListener(new CollapsePanelClickListener(this));
        pagerView.findViewById(R.id.tvSearch).setOnClickListener(new PanelToggleClickListener(this));
    }

    public void initAdapters() {
        searchResultAdapter = new PoiAdapter(activity, null);
        searchResultList.setAdapter(searchResultAdapter);
        searchResultList.setOnItemClickListener(this);
        parkDataRequester = new ParkingApi();
    }

    /**
     * The keyword must be non-null because its length is read. The cursor is moved to the end and
     * the search runs at once.
     */
    public void setSearchKeyword(String keyword) {
        searchEdit.setText(keyword);
        searchEdit.setSelection(keyword.length());
        searchPois();
    }

    /**
     * Jumps without animation to zoom 15, tilt 0 and bearing 30, following CameraPosition's
     * argument order. Needs map, so initMap must have run.
     */
    public void moveCameraTo(double lat, double lot) {
        LatLng destinationLatLng = new LatLng(lat, lot);
        CameraUpdate update = CameraUpdateFactory
                .newCameraPosition(new CameraPosition(destinationLatLng, 15, 0, 30));
        map.moveCamera(update);
    }

    private void placeMarker(double lat, double lot) {
        // clear removes every overlay on the map, park markers included, so only this draggable
        // pin is left drawn.
        map.clear();
        LatLng destinationLatLng = new LatLng(lat, lot);
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(destinationLatLng);
        markerOptions.draggable(true);
        map.addMarker(markerOptions);
    }

    public void logMarkerClick(Marker m) {
        AppLog.info("=========MakeDown========" + m.getId());
    }

    /**
     * When StringUtils.isEmpty returns true for the keyword, the result list is emptied and no query is sent.
     * Results arrive later in onPoiSearched.
     */
    final void searchPois() {
        String searchKeyword = searchEdit.getText().toString();
        if (StringUtils.isEmpty(searchKeyword)) {
            searchCleared = true;
            searchResultAdapter.clear();
            return;
        }
        searchCleared = false;
        // Fallback city used when MainActivity has no location fix yet. Otherwise the fix's city
        // scopes the search.
        String searchCity = "贵阳市";
        if (MainActivity.currentAMapLocation != null) {
            searchCity = MainActivity.currentAMapLocation.getCity();
        }
        AppLog.info("key2===" + searchCity);
        // The empty category string leaves the type unrestricted. Only the first page of ten
        // results is requested.
        searchQuery = new PoiSearch.Query(searchKeyword, "", searchCity);
        searchQuery.setPageSize(10);
        searchQuery.setPageNum(0);//设置查询页码
        // A new PoiSearch is made per call. Each one reports back to this pager through
        // onPoiSearched.
        poiSearch = new PoiSearch(activity, searchQuery);
        poiSearch.setOnPoiSearchListener(this);//设置监听
        poiSearch.searchPOIAsyn();
    }

    public void initMap(Bundle savedInstanceState) {
        // onCreate must reach the MapView before getMap is called. From here on, map is non-null.
        mapView.onCreate(savedInstanceState);
        map = mapView.getMap();
        map.setOnMapLoadedListener(new MapLoadedListener(this));
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        // Location updates every 2000 ms. The fully transparent stroke and fill hide the accuracy
        // circle around the location dot.
        myLocationStyle.interval(2000);
        myLocationStyle.myLocationType(6);
        myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));// 设置圆形的边框颜色
        myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));// 设置圆形的填充颜色
        map.setMyLocationStyle(myLocationStyle);// 设置定位蓝点的Style
        map.setMyLocationEnabled(true);
        map.setOnCameraChangeListener(this);
        adjustPanelHeight(96);
    }

    /**
     * Pushes the sliding panel down so only a strip bottomHeightInDp tall stays on screen. For
     * example, a screen height of 1920 px with 96 dp equal to 288 px and a 72 px status bar gives
     * a top margin of 1920 − 288 − 72 = 1560 px. The float is truncated to an int.
     */
    private void adjustPanelHeight(int bottomHeightInDp) {
        int barHeight = CommonUtils.getStatusBarHeight(activity);
        float contentHeight = screenHeight - CommonUtils.dpToPx(bottomHeightInDp, activity) - barHeight;
        CommonUtils.setViewMargins(slidingLayout, 0, (int) (contentHeight), 0, 0);
    }

    public void resumeMap() {
        // The camera moves before mapView.onResume, using MainActivity's static coordinates as
        // they stand at that moment.
        if (firstLoad) {
            firstLoad = false;
            moveCameraTo(MainActivity.latitude, MainActivity.longitude);
        }
        mapView.onResume();
    }

    /**
     * Called on each parking-tab selection: resumes the map (the first time it also centres it).
     */
    public void refresh() {
        resumeMap();
    }

    public void destroyMap() {
        mapView.onDestroy();
    }

    /**
     * Works on the map passed in, not necessarily the field. The registered marker listener is the
     * inner MarkerClickListener, not this pager's own onMarkerClick.
     */
    void setupMap(AMap map) {
        UiSettings settings = map.getUiSettings();

        map.showIndoorMap(true);
        settings.setCompassEnabled(false);
        settings.setScaleControlsEnabled(true);
        settings.setMyLocationButtonEnabled(false);
        map.setOnMarkerClickListener(new MarkerClickListener());
    }

    @Override
    public void onPoiSearched(PoiResult result, int rCode) {
        // Results are dropped if the keyword was cleared after the query was sent, and a failed
        // search (any code but 1000) brings no result.
        if (!searchCleared && rCode == 1000) {
            searchResultAdapter.setItems(result.getPois());
            searchResultList.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int rCode) {
        // Single-item lookups are only logged. This also assumes poiItem is non-null.
        Log.d("Search", poiItem.toString());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes the PoiAdapter's current items. After the jump, the suggestion list
        // and keyboard are hidden so the pin is visible.
        LatLonPoint destination = searchResultAdapter.getPoi(position).getLatLonPoint();
        moveCameraTo(destination.getLatitude(), destination.getLongitude());
        placeMarker(destination.getLatitude(), destination.getLongitude());
        searchResultList.setVisibility(View.GONE);
        hideKeyboard();
    }

    private void hideKeyboard() {
        // Uses the decor view's window token, so the keyboard is hidden whichever view holds
        // focus.
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    /**
     * Per-frame movement is ignored. All work waits for onCameraChangeFinish.
     */
    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        AppLog.info("-------onCameraChangeFinish-----------");
        centerLatLng = cameraPosition.target;
        parkListAdapter.setCurrentLocation(centerLatLng);
        // Every settled camera move sends a new query. The reply is delivered through handler
        // rather than returned.
        parkDataRequester.queryParkNearby(centerLatLng.latitude, centerLatLng.longitude, "", handler, 1, "", true);
        // CameraChangeTask runs on a new thread each time the camera settles.
        new Thread(new CameraChangeTask(this)).start();
    }

    /**
     * When StringUtils.isNotEmpty returns true for the text, old markers are removed before new ones are added, so
     * none are left behind. Otherwise the list is hidden and the markers stay as they were.
     */
    final void showParkList(String parksJsonString) {
        if (StringUtils.isNotEmpty(parksJsonString)) {
            // Removing each marker and then clearing both lists keeps parkMarkers and markedParks
            // aligned index for index.
            for (Marker parkMaker : parkMarkers) {
                parkMaker.remove();
            }
            parkMarkers.clear();
            markedParks.clear();
            parks = Park.parseList(parksJsonString);
            for (Park park : parks) {
                if (park.getLat() == null || park.getLon() == null) continue;
                // Latitude and longitude arrive as strings. A non-numeric value makes parseDouble
                // throw and aborts the rebuild midway.
                LatLng latlng = new LatLng(Double.parseDouble(park.getLat()), Double.parseDouble(park.getLon()));
                // Parks whose non-empty source is anything but "local" get a plain icon with count
                // 0. The others show their empty-space count, which must parse as an integer.
                if (StringUtils.isNotEmpty(park.getFrom()) && !park.getFrom().equals("local")) {
                    activity.updateMarkerView(markerIconView, 0, false);
                } else {
                    activity.updateMarkerView(markerIconView, Integer.valueOf(park.getEmptySpaceNum()), true);
                }
                MarkerOptions marker = new MarkerOptions();
                marker.position(latlng);
                marker.visible(true);
                marker.icon(BitmapDescriptorFactory.fromBitmap(BitmapUtils.fromView(markerIconView)));
                parkMarkers.add(map.addMarker(marker));
                markedParks.add(park);
                int maxMarkerCount = 20;
                // Markers stop at 20, while the list below still gets every park. For example,
                // with 30 parks of which 5 lack coordinates, the first 20 that have coordinates
                // get markers and the list shows all 30.
                if (parkMarkers.size() >= maxMarkerCount) break;
            }
            parkListAdapter.clear();
            parkListAdapter.addParks(parks);
            parkListView.setVisibility(View.VISIBLE);
        } else {
            parkListView.setVisibility(View.GONE);
        }
    }

    /**
     * Finds the clicked marker's index by a linear scan and shows only the park at that index in
     * the list. A click on a marker that is not a park marker, such as the search pin, leaves the
     * previous selection in place.
     */
    class MarkerClickListener implements AMap.OnMarkerClickListener {
        @Override
        public boolean onMarkerClick(Marker marker) {
            for (int i = 0; i < parkMarkers.size(); i++) {
                if (marker.equals(parkMarkers.get(i))) {
                    Park park = markedParks.get(i);
                    ParkPager.this.parkListAdapter.clear();
                    selectedParks.clear();
                    selectedParks.add(park);
                    parkListAdapter.addParks(selectedParks);
                }
            }
            // The anchor is lowered on every click. The panel opens to it only when something is
            // selected and the panel is collapsed, so an expanded or anchored panel keeps its
            // state.
            slidingLayout.setAnchorPoint(0.2f);
            if (selectedParks.size() > 0
                    && slidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.COLLAPSED) {
                slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.ANCHORED);
            }
            // Returning true tells AMap the click has been handled.
            return true;
        }
    }

    /**
     * The clicked view's tag must hold a Park. Start and end coordinates are written to DataCache
     * as strings under fixed keys before NavigationActivity is started.
     */
    void navigateToPark(View view) {
        Park park = (Park) view.getTag();
        DataCache cache = DataCache.getInstance(activity);
        cache.put("startlat", Double.toString(MainActivity.latitude));
        cache.put("startlon", Double.toString(MainActivity.longitude));
        cache.put("endlon", park.getLon());
        cache.put("endlat", park.getLat());
        Intent intent = new Intent(activity, NavigationActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        return false;
    }
}
