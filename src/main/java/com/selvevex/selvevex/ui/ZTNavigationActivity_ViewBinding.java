/*
 * Binds ZTNavigationActivity's unlock image field and routes its clicks to unlock through
 * NavUnlockClickListener. unbind clears the field and detaches the listener. A second call throws
 * because the target was already set to null.
 */
package com.selvevex.selvevex.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvevex.selvevex.R;

public class ZTNavigationActivity_ViewBinding implements Unbinder {
  private ZTNavigationActivity target;

  /**
   * Kept so that unbind can detach the click listener after the target field has been cleared.
   */
  private View viewUnlock;

  @UiThread
  public ZTNavigationActivity_ViewBinding(final ZTNavigationActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.unlock, "field 'ivUnlock' and method 'unlock'");
    target.ivUnlock = Utils.castView(view, R.id.unlock, "field 'ivUnlock'", ImageView.class);
    viewUnlock = view;
    view.setOnClickListener(new NavUnlockClickListener(this, target));
  }

  @Override
  @CallSuper
  public void unbind() {
    ZTNavigationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivUnlock = null;

    viewUnlock.setOnClickListener(null);
    viewUnlock = null;
  }
}
