/*
 * Butter Knife binding for ConfigActivity. The constructor assigns the two check boxes and the URL
 * field from the source view and sends debounced clicks on the save view to savaAction. unbind
 * nulls those fields and detaches the click listener; a second call throws because target is
 * already null.
 */
package com.selvevex.selvevex.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvevex.selvevex.R;

public class ConfigActivity_ViewBinding implements Unbinder {
  private ConfigActivity target;

  private View saveView;

  @UiThread
  public ConfigActivity_ViewBinding(final ConfigActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type, naming the
    // field in the message.
    target.appLog = Utils.findRequiredViewAsType(source, R.id.app_log, "field 'appLog'", CheckBox.class);
    target.tdLog = Utils.findRequiredViewAsType(source, R.id.td_log, "field 'tdLog'", CheckBox.class);
    target.baseJsonUrl = Utils.findRequiredViewAsType(source, R.id.baseJsonUrl, "field 'baseJsonUrl'", EditText.class);
    view = Utils.findRequiredView(source, R.id.save, "method 'savaAction'");
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.savaAction();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ConfigActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target doubles as the bound flag: it is cleared before the fields, so a repeated call is
    // caught by the check above.
    this.target = null;

    target.appLog = null;
    target.tdLog = null;
    target.baseJsonUrl = null;

    saveView.setOnClickListener(null);
    saveView = null;
  }
}
