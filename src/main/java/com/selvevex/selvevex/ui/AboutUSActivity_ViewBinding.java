/*
 * Butter Knife binding for AboutUSActivity. The constructor looks up the version text view and the
 * link view in the source view, and sends debounced clicks on the link to onViewClicked. unbind
 * clears these references and detaches the listener; a second call throws.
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

public class AboutUSActivity_ViewBinding implements Unbinder {
  private AboutUSActivity target;

  private View openUrlView;

  @UiThread
  public AboutUSActivity_ViewBinding(final AboutUSActivity target, View source) {
    this.target = target;

    View view;
    target.textView = Utils.findRequiredViewAsType(source, R.id.version, "field 'textView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.open_url, "method 'onViewClicked'");
    openUrlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // The target method takes a TextView, so R.id.open_url must be a TextView or this cast
        // fails on click.
        target.onViewClicked((TextView) clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AboutUSActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields is what makes a repeated unbind fail at the check above.
    this.target = null;

    target.textView = null;

    openUrlView.setOnClickListener(null);
    openUrlView = null;
  }
}
