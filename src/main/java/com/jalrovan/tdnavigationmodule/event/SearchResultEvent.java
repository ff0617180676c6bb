/*
 * Immutable EventBus message whose POI is fixed at construction and read back by subscribers.
 */
package com.jalrovan.tdnavigationmodule.event;

import com.jalrovan.tdmap.bean.Poi;

/**
 * The POI picked on the search screen (type 1), for the map to show.
 */
public class SearchResultEvent {
    private final Poi poi;

    public SearchResultEvent(Poi poi) {
        this.poi = poi;
    }

    public Poi getPoi() {
        return poi;
    }
}
