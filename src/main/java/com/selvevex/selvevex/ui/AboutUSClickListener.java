/*
 * Forwards debounced clicks from a bound view to AboutUSActivity.onViewClicked, first casting the
 * view to TextView; Utils.castParam reports the binding method names if the clicked view has
 * another type.
 */
package com.selvevex.selvevex.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

class AboutUSClickListener extends DebouncingOnClickListener {
  final AboutUSActivity_ViewBinding binding;
  final AboutUSActivity activity;

  AboutUSClickListener(AboutUSActivity_ViewBinding binding, AboutUSActivity activity) {
    this.binding = binding;
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    activity.onViewClicked((TextView) Utils.castParam(view, "doClick", 0, "onViewClicked", 0, TextView.class));
  }
}
