/*
 * Carries only the status, which the sender sets before posting the event.
 */
package com.jalrovan.tdnavigationmodule.event;

/**
 * Posted on EventBus with the outcome of the indoor map data version check and update.
 */
public class MapDataUpdateEvent {
  /** 1 the data is current or updated, 0 the update failed. */
  private int status;

  public void setStatus(int status) {
    this.status = status;
  }
}
