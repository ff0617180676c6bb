/*
 * Butter Knife binding for MyWalletActivity. The constructor assigns the three balance labels and
 * attaches debounced click listeners to three views: recharge goes to the no-argument
 * onViewClicked, and both cash views go to the View overload. unbind clears the labels and
 * detaches every listener; a second call throws because target is already null.
 */
package com.selvevex.selvevex.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvevex.selvevex.R;

public class MyWalletActivity_ViewBinding implements Unbinder {
  private MyWalletActivity target;

  private View rechargeView;

  private View cashGetView;

  private View cashGetRecordView;

  @UiThread
  public MyWalletActivity_ViewBinding(final MyWalletActivity target, View source) {
    this.target = target;

    // One local is reused for each lookup, while a field keeps each clickable view so unbind can
    // detach its listener later.
    View view;
    target.tvRemain = Utils.findRequiredViewAsType(source, R.id.tv_remain, "field 'tvRemain'", TextView.class);
    target.tvRecharge = Utils.findRequiredViewAsType(source, R.id.tv_recharge, "field 'tvRecharge'", TextView.class);
    target.tvIncome = Utils.findRequiredViewAsType(source, R.id.tv_income, "field 'tvIncome'", TextView.class);
    view = Utils.findRequiredView(source, R.id.recharge, "method 'onViewClicked'");
    rechargeView = view;
    // DebouncingOnClickListener ignores a click that follows another before the main thread has
    // moved on, so a fast double tap starts one activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.cash_get, "method 'onViewClicked'");
    cashGetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // The clicked view is passed on so the target can tell cash_get from cash_get_record by
        // its id.
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.cash_get_record, "method 'onViewClicked'");
    cashGetRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MyWalletActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind fail at the check above.
    this.target = null;

    target.tvRemain = null;
    target.tvRecharge = null;
    target.tvIncome = null;

    // Each listener is detached before its reference is dropped, so the views no longer hold a
    // path back to the activity.
    rechargeView.setOnClickListener(null);
    rechargeView = null;
    cashGetView.setOnClickListener(null);
    cashGetView = null;
    cashGetRecordView.setOnClickListener(null);
    cashGetRecordView = null;
  }
}
