/*
 * Binds the booking screen's text views by resource ID to BookParkActivity's fields. It also
 * attaches click listeners for the reserve button and the plate row, and unbind undoes both. The
 * constructor runs once per target and unbind may run only once afterwards.
 */
package com.selvevex.selvevex.ui.book;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvevex.selvevex.R;

public class BookParkActivity_ViewBinding implements Unbinder {
  private BookParkActivity target;

  private View imgBntIdView;

  private View carNumRlView;

  @UiThread
  public BookParkActivity_ViewBinding(final BookParkActivity target, View source) {
    this.target = target;

    View view;
    target.parkName = Utils.findRequiredViewAsType(source, R.id.parkName, "field 'parkName'", TextView.class);
    target.parkCode = Utils.findRequiredViewAsType(source, R.id.parkCode, "field 'parkCode'", TextView.class);
    target.priceTv = Utils.findRequiredViewAsType(source, R.id.price_tv, "field 'priceTv'", TextView.class);
    target.carNum = Utils.findRequiredViewAsType(source, R.id.car_num, "field 'carNum'", TextView.class);
    target.tips = Utils.findRequiredViewAsType(source, R.id.tips, "field 'tips'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_bnt_id, "method 'clickAction'");
    // The view is kept so unbind can remove its listener.
    imgBntIdView = view;
    view.setOnClickListener(new BookParkButtonClickListener(this,target));
    view = Utils.findRequiredView(source, R.id.car_num_rl, "method 'onViewClicked'");
    carNumRlView = view;
    view.setOnClickListener(new BookParkCarNumClickListener(this,target));
  }

  @Override
  @CallSuper
  public void unbind() {
    BookParkActivity target = this.target;
    // A second unbind throws, so bindings are cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the views from the activity.
    target.parkName = null;
    target.parkCode = null;
    target.priceTv = null;
    target.carNum = null;
    target.tips = null;

    imgBntIdView.setOnClickListener(null);
    imgBntIdView = null;
    carNumRlView.setOnClickListener(null);
    carNumRlView = null;
  }
}
