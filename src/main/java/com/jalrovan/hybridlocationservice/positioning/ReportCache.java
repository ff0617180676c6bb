/*
 * Holds one device's latest position together with its time; update replaces both under the
 * object's lock, so they always change as a pair.
 */
package com.jalrovan.hybridlocationservice.positioning;

import com.jalrovan.hybridlocationservice.common.model.Position;

/**
 * A device's last reported position and when it was reported.
 */
public final class ReportCache {
    private Position position;
    private long time;

    public synchronized void update(Position position, long time) {
        this.position = position;
        this.time = time;
    }
}
