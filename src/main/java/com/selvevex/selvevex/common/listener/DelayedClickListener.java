/*
 * Debounces clicks: onClick calls onDelayedClick only when delayedTime ms have passed since the
 * last accepted tap.
 */
package com.selvevex.selvevex.common.listener;

import android.os.SystemClock;
import android.view.View;

/** Click listener that drops repeat taps within delayedTime ms of the last accepted one. */
public abstract class DelayedClickListener implements View.OnClickListener {

  private final long delayedTime;
  /**
   * -1 marks that no tap has been accepted yet, so the first tap always passes.
   */
  private long lastClick = -1;

  public DelayedClickListener(long delayedTime) {
    this.delayedTime = delayedTime;
  }

  public abstract void onDelayedClick(View v);

  @Override
  public void onClick(View v) {
    long now = SystemClock.elapsedRealtime();
    if (lastClick < 0 || now - lastClick >= delayedTime) {
      lastClick = now;
      onDelayedClick(v);
    }
  }
}
