/*
 * Immutable EventBus message whose type string is fixed at construction and read back by
 * subscribers.
 */
package com.jalrovan.tdnavigationmodule.event;

/**
 * A nearby service (周边服务) chosen on the search screen: the POI type to mark on the map.
 */
public class UtilityServiceEvent {
    private final String type;

    public UtilityServiceEvent(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
