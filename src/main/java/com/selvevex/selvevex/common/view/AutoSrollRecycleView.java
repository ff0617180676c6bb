/*
 * A RecyclerView with only the two standard constructors, so it can be created in code or inflated
 * from XML, and it adds no behaviour of its own.
 */
package com.selvevex.selvevex.common.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/** The home banner list; the alert timer steps it. */
public class AutoSrollRecycleView extends RecyclerView {

  public AutoSrollRecycleView(Context context) {
    super(context);
  }

  public AutoSrollRecycleView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
}
