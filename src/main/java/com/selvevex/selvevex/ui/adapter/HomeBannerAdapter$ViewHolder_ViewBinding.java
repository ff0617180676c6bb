/*
 * Fills the banner view holder's fields with views found by id in the row view, and clears them
 * again. The constructor uses a required lookup for each field, which fails if the id is missing
 * or the view has a different type. unbind nulls the same fields and can run only once.
 */
package com.selvevex.selvevex.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvevex.selvevex.R;
import com.selvevex.selvevex.common.view.TextViewDrawableSize;

public class HomeBannerAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the binding as released.
   */
  private HomeBannerAdapter.ViewHolder target;

  @UiThread
  public HomeBannerAdapter$ViewHolder_ViewBinding(HomeBannerAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup names its field in the message string, so a missing view reports which holder
    // field needed it.
    target.tvPlateNum = Utils.findRequiredViewAsType(source, R.id.tv_plate_num, "field 'tvPlateNum'", TextView.class);
    target.tvParkingTimeLabel = Utils.findRequiredViewAsType(source, R.id.tv_parking_time_label, "field 'tvParkingTimeLabel'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.findCar = Utils.findRequiredViewAsType(source, R.id.findCar, "field 'findCar'", TextView.class);
    // The pay button has to be the TextViewDrawableSize type, not a plain TextView.
    target.tvPayBtn = Utils.findRequiredViewAsType(source, R.id.tv_pay_btn, "field 'tvPayBtn'", TextViewDrawableSize.class);
    // The two layouts use the lookup without a type, so they are held as plain Views.
    target.parkingTimeLayout = Utils.findRequiredView(source, R.id.parkingTimeLayout, "field 'parkingTimeLayout'");
    target.tvPlateNum2 = Utils.findRequiredViewAsType(source, R.id.tv_plate_num2, "field 'tvPlateNum2'", TextView.class);
    target.tv_time1 = Utils.findRequiredViewAsType(source, R.id.tv_time1, "field 'tv_time1'", TextView.class);
    target.countdownLayout = Utils.findRequiredView(source, R.id.countdownLayout, "field 'countdownLayout'");
    target.ivLock = Utils.findRequiredViewAsType(source, R.id.ivLock, "field 'ivLock'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeBannerAdapter.ViewHolder target = this.target;
    // A second unbind throws instead of passing quietly, because the first one already cleared
    // target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping each view reference leaves the holder without links to the row's views.
    target.tvPlateNum = null;
    target.tvParkingTimeLabel = null;
    target.tv_time = null;
    target.findCar = null;
    target.tvPayBtn = null;
    target.parkingTimeLayout = null;
    target.tvPlateNum2 = null;
    target.tv_time1 = null;
    target.countdownLayout = null;
    target.ivLock = null;
  }
}
