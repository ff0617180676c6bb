/*
 * Binds the button of BindAliPayActivity to onViewClicked through BindAliPayClickListener. It
 * keeps the view so that unbind can remove the listener and drop both references.
 */
package com.selvevex.selvevex.ui.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvevex.selvevex.R;

public class BindAliPayActivity_ViewBinding implements Unbinder {
  private BindAliPayActivity target;

  private View btnBindAlipayView;

  @UiThread
  public BindAliPayActivity_ViewBinding(final BindAliPayActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the layout lacks the button; the string only names the consumer in that error.
    view = Utils.findRequiredView(source, R.id.btn_bind_alipay, "method 'onViewClicked'");
    btnBindAlipayView = view;
    view.setOnClickListener(new BindAliPayClickListener(this, target));
  }

  @Override
  @CallSuper
  public void unbind() {
    // Calling unbind a second time is an error, not a no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    btnBindAlipayView.setOnClickListener(null);
    btnBindAlipayView = null;
  }
}
