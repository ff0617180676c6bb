/*
 * Keeps an outer ListView from taking over gestures on the map. While a gesture on this container
 * is active, the list is told not to intercept, and that block is lifted when the finger goes up
 * or the gesture is cancelled.
 */
package com.selvevex.selvevex.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ListView;

/** Holds a map inside a scrolling list: while a finger is on the map the list does not scroll. */
public class MapContainer extends FrameLayout {

  private ListView scrollView;

  public MapContainer(Context context) {
    super(context);
  }

  public MapContainer(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public void setScrollView(ListView scrollView) {
    this.scrollView = scrollView;
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent ev) {
    if (scrollView != null) {
      int action = ev.getActionMasked();
      scrollView.requestDisallowInterceptTouchEvent(
          action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL);
    }
    // Returns the normal result, so the map itself still receives the touches.
    return super.onInterceptTouchEvent(ev);
  }
}
