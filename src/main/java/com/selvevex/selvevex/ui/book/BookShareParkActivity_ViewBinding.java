/*
 * Binds the shared-booking screen's seven text views by resource ID to BookShareParkActivity's
 * fields. It gives each of the four clickable views its own listener, and all four are recorded
 * against onViewClicked. unbind clears the fields, detaches every listener and may run only once.
 */
package com.selvevex.selvevex.ui.book;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvevex.selvevex.R;

public class BookShareParkActivity_ViewBinding implements Unbinder {
  private BookShareParkActivity target;

  private View enterTimeView;

  private View outTimeRlView;

  private View imgBntIdView;

  private View carNumRlView;

  @UiThread
  public BookShareParkActivity_ViewBinding(final BookShareParkActivity target, View source) {
    this.target = target;

    View view;
    target.parkName = Utils.findRequiredViewAsType(source, R.id.parkName, "field 'parkName'", TextView.class);
    target.parkCode = Utils.findRequiredViewAsType(source, R.id.parkCode, "field 'parkCode'", TextView.class);
    target.priceTv = Utils.findRequiredViewAsType(source, R.id.price_tv, "field 'priceTv'", TextView.class);
    target.carNum = Utils.findRequiredViewAsType(source, R.id.car_num, "field 'carNum'", TextView.class);
    target.tvEnterTime = Utils.findRequiredViewAsType(source, R.id.tv_enter_time, "field 'tvEnterTime'", TextView.class);
    target.tvOutTime = Utils.findRequiredViewAsType(source, R.id.tv_out_time, "field 'tvOutTime'", TextView.class);
    target.tvPay = Utils.findRequiredViewAsType(source, R.id.tv_pay, "field 'tvPay'", TextView.class);
    view = Utils.findRequiredView(source, R.id.enterTime, "method 'onViewClicked'");
    // The view is kept so unbind can remove its listener later.
    enterTimeView = view;
    view.setOnClickListener(new EnterTimeClickListener(this,target));
    view = Utils.findRequiredView(source, R.id.out_time_rl, "method 'onViewClicked'");
    outTimeRlView = view;
    // Entry time, exit time, reserve button and plate row each get a separate listener class, all
    // described as calling onViewClicked.
    view.setOnClickListener(new OutTimeClickListener(this,target));
    view = Utils.findRequiredView(source, R.id.img_bnt_id, "method 'onViewClicked'");
    imgBntIdView = view;
    view.setOnClickListener(new BookShareButtonClickListener(this,target));
    view = Utils.findRequiredView(source, R.id.car_num_rl, "method 'onViewClicked'");
    carNumRlView = view;
    view.setOnClickListener(new BookShareCarNumClickListener(this,target));
  }

  @Override
  @CallSuper
  public void unbind() {
    BookShareParkActivity target = this.target;
    // Clearing twice throws, so the target is set to null before the fields are released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.parkName = null;
    target.parkCode = null;
    target.priceTv = null;
    target.carNum = null;
    target.tvEnterTime = null;
    target.tvOutTime = null;
    target.tvPay = null;

    // Detaching listeners stops the views from holding references back to the activity.
    enterTimeView.setOnClickListener(null);
    enterTimeView = null;
    outTimeRlView.setOnClickListener(null);
    outTimeRlView = null;
    imgBntIdView.setOnClickListener(null);
    imgBntIdView = null;
    carNumRlView.setOnClickListener(null);
    carNumRlView = null;
  }
}
