/**
 * Stand-in for the AMap SDK's AMap, the map model behind a map view. Nothing is drawn: it keeps
 * the camera position (never null), the markers added to it, its UI settings and the listeners
 * it calls. Camera changes are reported to the camera listener on the main looper, and the load
 * callback fires once the view's onCreate has run, for a listener set before or after.
 */
package com.amap.api.maps;

import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<Marker>();
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0), 10, 0, 0);
    private OnMapLoadedListener onMapLoadedListener;
    private OnCameraChangeListener onCameraChangeListener;
    private OnMarkerClickListener onMarkerClickListener;
    private boolean loaded;
    private int markerCount;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    void markLoaded() {
        loaded = true;
        fireLoaded();
    }

    private void fireLoaded() {
        final OnMapLoadedListener listener = onMapLoadedListener;
        if (loaded && listener != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onMapLoaded();
                }
            });
        }
    }

    public void setOnMapLoadedListener(OnMapLoadedListener listener) {
        onMapLoadedListener = listener;
        fireLoaded();
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        onCameraChangeListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        onMarkerClickListener = listener;
    }

    /**
     * The listener is dropped, so map taps are never reported, unlike AMap, which calls it for
     * each tap.
     */
    public void setOnMapClickListener(OnMapClickListener listener) {
    }

    /** A tap on a marker, as the map view would report it. */
    public boolean performMarkerClick(Marker marker) {
        return onMarkerClickListener != null && onMarkerClickListener.onMarkerClick(marker);
    }

    public void setMyLocationStyle(MyLocationStyle style) {
    }

    /**
     * Ignored: no location layer is shown, unlike AMap, where enabling it shows the device's
     * position.
     */
    public void setMyLocationEnabled(boolean enabled) {
    }

    public void moveCamera(CameraUpdate update) {
        cameraPosition = update.applyTo(cameraPosition);
        fireCameraChange();
    }

    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    private void fireCameraChange() {
        final OnCameraChangeListener listener = onCameraChangeListener;
        final CameraPosition position = cameraPosition;
        if (listener != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onCameraChange(position);
                    listener.onCameraChangeFinish(position);
                }
            });
        }
    }

    /**
     * Removes only markers; AMap's clear also removes the map's other overlays, such as polylines.
     */
    public void clear() {
        markers.clear();
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void showIndoorMap(boolean show) {
    }

    public void setOnMapTouchListener(OnMapTouchListener listener) {
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    /** Applies the update at once; the duration is not animated. */
    public void animateCamera(CameraUpdate update, long durationMs, CancelableCallback callback) {
        moveCamera(update);
        if (callback != null) {
            callback.onFinish();
        }
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker("Marker" + (++markerCount), options, markers);
        markers.add(marker);
        return marker;
    }

    public List<Marker> getMarkers() {
        return markers;
    }

    /**
     * The returned line is not kept by the map, unlike AMap, where it is drawn until removed.
     */
    public Polyline addPolyline(PolylineOptions options) {
        return new Polyline();
    }

    public interface OnMapTouchListener {
        void onTouch(MotionEvent event);
    }

    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }
}
