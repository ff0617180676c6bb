/*
 * Connects BookSuccessActivity's tips field to the tv_pay view and its close button to close
 * through a debounced listener. The button view is kept so that unbind can remove its listener.
 * unbind also clears tips and refuses a second call.
 */
package com.selvevex.selvevex.ui.book;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvevex.selvevex.R;

public class BookSuccessActivity_ViewBinding implements Unbinder {
  private BookSuccessActivity target;

  /**
   * Kept only so that unbind can detach the click listener.
   */
  private View imgBntIdView;

  @UiThread
  public BookSuccessActivity_ViewBinding(final BookSuccessActivity target, View source) {
    this.target = target;

    View view;
    target.tips = Utils.findRequiredViewAsType(source, R.id.tv_pay, "field 'tips'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_bnt_id, "method 'close'");
    imgBntIdView = view;
    view.setOnClickListener(new BookSuccessCloseClickListener(this, target));
  }

  @Override
  @CallSuper
  public void unbind() {
    BookSuccessActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tips = null;

    // Removing the listener drops the listener's reference to the activity held by the view.
    imgBntIdView.setOnClickListener(null);
    imgBntIdView = null;
  }
}
