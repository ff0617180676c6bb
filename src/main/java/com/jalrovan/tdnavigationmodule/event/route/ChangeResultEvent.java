/*
 * Immutable EventBus message. All three values are fixed at construction and are read by whoever
 * applies the chosen end. It decides from chooserType whether to use the live position, the
 * carried POI or a map pick, and from target which end of the route to set.
 */
package com.jalrovan.tdnavigationmodule.event.route;

import com.jalrovan.tdmap.bean.Poi;

/**
 * A route end chosen on the search screen. chooserType 128 = my position, 129 = the POI, other =
 * pick on the map; target 2 = start, other = destination.
 */
public class ChangeResultEvent {
    private final int chooserType;
    private final int target;
    private final Poi poi;

    public ChangeResultEvent(int chooserType, int target, Poi poi) {
        this.chooserType = chooserType;
        this.target = target;
        this.poi = poi;
    }

    public int getChooserType() {
        return chooserType;
    }

    public int getTarget() {
        return target;
    }

    public Poi getPoi() {
        return poi;
    }
}
