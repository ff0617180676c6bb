/*
 * Delayed task that calls FlashActivity.jumpToNext when the splash timer fires.
 */
package com.selvevex.selvevex;

class FlashTask implements Runnable {
  final FlashActivity activity;

  FlashTask(FlashActivity flashActivity) {
    super();
    this.activity = flashActivity;
  }

  @Override
  public void run() {
    activity.jumpToNext();
  }
}
