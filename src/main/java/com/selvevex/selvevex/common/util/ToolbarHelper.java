/*
 * Sets an action bar's title and shows its Up button. The resource, activity-title and alias
 * overloads all end in the string version.
 */
package com.selvevex.selvevex.common.util;

import android.app.Activity;
import android.support.v7.app.ActionBar;

/** Sets a screen's action bar title and shows its Up button. */
public class ToolbarHelper {

  public static void setupToolbar(Activity activity, ActionBar actionBar, String title) {
    // A screen without an action bar is skipped without any error.
    if (actionBar != null) {
      actionBar.setTitle(title);
      actionBar.setDisplayHomeAsUpEnabled(true);
    }
  }

  public static void setupToolbar(Activity activity, ActionBar actionBar, int titleRes) {
    setupToolbar(activity, actionBar, activity.getString(titleRes));
  }

  public static void setupToolbar(Activity activity, ActionBar actionBar) {
    // Falls back to the activity's own title, or to empty text when it has none.
    setupToolbar(activity, actionBar, activity.getTitle() == null ? "" : activity.getTitle().toString());
  }

  public static void setup(Activity activity, ActionBar actionBar, int titleRes) {
    setupToolbar(activity, actionBar, titleRes);
  }

  public static void setupActionBar(Activity activity, ActionBar actionBar, String title) {
    setupToolbar(activity, actionBar, title);
  }
}
