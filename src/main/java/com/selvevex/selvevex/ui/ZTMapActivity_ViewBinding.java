/*
 * Binds ZTMapActivity's view fields to their layout views and routes go-here button clicks to
 * startNavigation through ZTMapBindingClickListener. The constructor fails if any required view is
 * missing or has the wrong type. unbind clears the fields and the click listener, and it may run
 * only once.
 */
package com.selvevex.selvevex.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvevex.selvevex.R;
import com.zhy.autolayout.AutoFrameLayout;

public class ZTMapActivity_ViewBinding implements Unbinder {
  private ZTMapActivity target;

  /**
   * Kept so that unbind can detach the click listener after the target fields are cleared.
   */
  private View viewGoHere;

  @UiThread
  public ZTMapActivity_ViewBinding(final ZTMapActivity target, View source) {
    this.target = target;

    View view;
    target.tvPoiName = Utils.findRequiredViewAsType(source, R.id.poi_name, "field 'tvPoiName'", TextView.class);
    target.tvParkName = Utils.findRequiredViewAsType(source, R.id.park_name, "field 'tvParkName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.go_here_btn, "field 'btnStart' and method 'startNavigation'");
    target.btnStart = Utils.castView(view, R.id.go_here_btn, "field 'btnStart'", ImageView.class);
    viewGoHere = view;
    view.setOnClickListener(new ZTMapBindingClickListener(this, target));
    target.poiChooseLayout = Utils.findRequiredViewAsType(source, R.id.poi_choose_layout, "field 'poiChooseLayout'", AutoFrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ZTMapActivity target = this.target;
    // A second unbind throws because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPoiName = null;
    target.tvParkName = null;
    target.btnStart = null;
    target.poiChooseLayout = null;

    viewGoHere.setOnClickListener(null);
    viewGoHere = null;
  }
}
