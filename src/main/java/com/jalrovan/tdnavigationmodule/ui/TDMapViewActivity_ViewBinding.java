/*
 * Connects TDMapViewActivity's view fields and click handlers to a layout, and undoes that again.
 * The constructor looks up each required view by id and assigns it to the activity. It then gives
 * every id in CLICK_IDS one debouncing listener, which sends bindCar and unlock to their own
 * methods and everything else to onClick. unbind clears the same fields and uses the same
 * CLICK_IDS to remove the listeners, so an id added there is both wired and released. unbind may
 * be called once; a second call throws.
 */
package com.jalrovan.tdnavigationmodule.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalrovan.tdmap.map.MapView;
import com.jalrovan.tdnavigationmodule.widget.FloorChooseView;
import com.selvevex.selvevex.R;
import com.zhy.autolayout.AutoFrameLayout;
import com.zhy.autolayout.AutoLinearLayout;

/**
 * Binds the views of TDMapViewActivity; the panel buttons go to onClick, bindCar to bindCar and
 * unlock to unlock.
 */
public class TDMapViewActivity_ViewBinding implements Unbinder {
  /**
   * Each id here must exist in the layout, because both the constructor's required lookup and
   * unbind's findViewById rely on it.
   */
  private static final int[] CLICK_IDS = {R.id.road_plan_change_poi_btn, R.id.start_poi_tv, R.id.end_poi_tv,
      R.id.road_plan_navigation_btn, R.id.road_plan_cancel_btn, R.id.search_bar_btn, R.id.locate_btn,
      R.id.go_here_btn, R.id.zoom_in_btn, R.id.zoom_out_btn, R.id.bindCar, R.id.unlock};

  /**
   * The activity being bound; it is null after unbind, which is how a second unbind is detected.
   */
  private TDMapViewActivity target;

  /**
   * Kept so that unbind can find the clickable views again and remove their listeners.
   */
  private View source;

  @UiThread
  public TDMapViewActivity_ViewBinding(final TDMapViewActivity target, View source) {
    this.target = target;
    this.source = source;

    // findRequiredViewAsType fails with an exception naming the field when the id is missing or
    // the view has another type, so the layout must contain all of these views.
    target.floorChooseView = Utils.findRequiredViewAsType(source, R.id.floor_choose_view, "field 'floorChooseView'", FloorChooseView.class);
    target.poiChooseLayout = Utils.findRequiredViewAsType(source, R.id.poi_choose_layout, "field 'poiChooseLayout'", AutoFrameLayout.class);
    target.poiName = Utils.findRequiredViewAsType(source, R.id.poi_name, "field 'poiName'", TextView.class);
    target.poiFloorName = Utils.findRequiredViewAsType(source, R.id.poi_floor_name, "field 'poiFloorName'", TextView.class);
    target.tdMapView = Utils.findRequiredViewAsType(source, R.id.td_map_view, "field 'tdMapView'", MapView.class);
    target.locateLayout = Utils.findRequiredViewAsType(source, R.id.locate_layout, "field 'locateLayout'", AutoFrameLayout.class);
    target.roadPlanLayout = Utils.findRequiredViewAsType(source, R.id.road_plan_layout, "field 'roadPlanLayout'", AutoFrameLayout.class);
    target.locateBtn = Utils.findRequiredViewAsType(source, R.id.locate_btn, "field 'locateBtn'", ImageView.class);
    target.zoomLayout = Utils.findRequiredViewAsType(source, R.id.zoom_layout, "field 'zoomLayout'", AutoLinearLayout.class);
    target.zoomInBtn = Utils.findRequiredViewAsType(source, R.id.zoom_in_btn, "field 'zoomInBtn'", ImageView.class);
    target.zoomOutBtn = Utils.findRequiredViewAsType(source, R.id.zoom_out_btn, "field 'zoomOutBtn'", ImageView.class);
    target.searchBarBtn = Utils.findRequiredViewAsType(source, R.id.search_bar_btn, "field 'searchBarBtn'", AutoLinearLayout.class);
    target.startPoiTv = Utils.findRequiredViewAsType(source, R.id.start_poi_tv, "field 'startPoiTv'", TextView.class);
    target.endPoiTv = Utils.findRequiredViewAsType(source, R.id.end_poi_tv, "field 'endPoiTv'", TextView.class);
    target.ivUnlock = Utils.findRequiredViewAsType(source, R.id.unlock, "field 'ivUnlock'", ImageView.class);
    target.ivBindCar = Utils.findRequiredViewAsType(source, R.id.bindCar, "field 'ivBindCar'", ImageView.class);

    for (int id : CLICK_IDS) {
      // Each listener checks the clicked view's id itself, so one listener class serves all twelve
      // ids; the debouncing base class drops rapid repeat clicks.
      Utils.findRequiredView(source, id, "method 'onClick'").setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          if (v.getId() == R.id.bindCar) {
            target.bindCar(v);
          } else if (v.getId() == R.id.unlock) {
            target.unlock(v);
          } else {
            target.onClick(v);
          }
        }
      });
    }
  }

  @Override
  @CallSuper
  public void unbind() {
    TDMapViewActivity target = this.target;
    // Clearing target before anything else makes any later call fail here, instead of clearing the
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.floorChooseView = null;
    target.poiChooseLayout = null;
    target.poiName = null;
    target.poiFloorName = null;
    target.tdMapView = null;
    target.locateLayout = null;
    target.roadPlanLayout = null;
    target.locateBtn = null;
    target.zoomLayout = null;
    target.zoomInBtn = null;
    target.zoomOutBtn = null;
    target.searchBarBtn = null;
    target.startPoiTv = null;
    target.endPoiTv = null;
    target.ivUnlock = null;
    target.ivBindCar = null;

    // The listeners capture target, so removing them keeps these views from reaching the activity
    // after unbinding.
    for (int id : CLICK_IDS) {
      source.findViewById(id).setOnClickListener(null);
    }
    source = null;
  }
}
