package com.jalrovan.tdnavigationmodule.b.a;

/**
 * Posted on EventBus with the outcome of the fingerprint (positioning) data version check and update.
 */
public class c {
  /** 1 the data is current or updated, 0 the update failed. */
  private int status;

  public void a(int status) {
    this.status = status;
  }
}
