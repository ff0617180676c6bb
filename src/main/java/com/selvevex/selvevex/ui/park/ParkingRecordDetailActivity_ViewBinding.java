/*
 * Connects the five view fields of ParkingRecordDetailActivity to the layout. The constructor
 * looks up each id in source and assigns it to the field, and unbind sets the fields back to null.
 */
package com.selvevex.selvevex.ui.park;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvevex.selvevex.R;

public class ParkingRecordDetailActivity_ViewBinding implements Unbinder {
  private ParkingRecordDetailActivity target;

  @UiThread
  public ParkingRecordDetailActivity_ViewBinding(ParkingRecordDetailActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, citing the quoted field name, when the id is missing or the
    // view has the wrong type, so the layout and the fields must stay in step.
    target.tvParkName = Utils.findRequiredViewAsType(source, R.id.tv_park_name, "field 'tvParkName'", TextView.class);
    target.tvParkTime = Utils.findRequiredViewAsType(source, R.id.tv_park_time, "field 'tvParkTime'", TextView.class);
    target.tvParkMoney = Utils.findRequiredViewAsType(source, R.id.tv_park_money, "field 'tvParkMoney'", TextView.class);
    target.tvDetail = Utils.findRequiredViewAsType(source, R.id.tv_detail, "field 'tvDetail'", TextView.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ParkingRecordDetailActivity target = this.target;
    // Because target is cleared first, a second unbind call throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvParkName = null;
    target.tvParkTime = null;
    target.tvParkMoney = null;
    target.tvDetail = null;
    target.ivBack = null;
  }
}
