/*
 * Immutable EventBus message carrying the start and end POIs of a route; both are fixed at
 * construction.
 */
package com.jalrovan.tdnavigationmodule.event.route;

import com.jalrovan.tdmap.bean.Poi;

/**
 * The route to guide along: from the live position to the destination.
 */
public class RoutePlanEvent {
    private final Poi start;
    private final Poi end;

    public RoutePlanEvent(Poi start, Poi end) {
        this.start = start;
        this.end = end;
    }

    public Poi getStart() {
        return start;
    }

    public Poi getEnd() {
        return end;
    }
}
