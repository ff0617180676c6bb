/*
 * The fix the app receives: floor coordinates, confidence and time are fixed at construction. Only
 * the building id is filled in afterwards.
 */
package com.jalrovan.hybridlocationservice;

import com.jalrovan.hybridlocationservice.fix.LocationFix;

/**
 * An indoor fix handed to the app: floor coordinates, the floor number as text, the building
 * (the indoor map id, filled in by LocationReporter) and the time in epoch milliseconds.
 */
public class Position extends LocationFix {
    private final float x;
    private final float y;
    private final String floor;
    private final float confidence;
    private final long timestamp;
    /**
     * The only mutable field; it stays null until LocationReporter.report sets it, and is then
     * overwritten on every report.
     */
    private String buildingId;

    public Position(float x, float y, String floor, float confidence, long timestamp) {
        this.x = x;
        this.y = y;
        this.floor = floor;
        this.confidence = confidence;
        this.timestamp = timestamp;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public String getFloor() {
        return floor;
    }

    public float getConfidence() {
        return confidence;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getBuildingId() {
        return buildingId;
    }

    public void setBuildingId(String buildingId) {
        this.buildingId = buildingId;
    }
}
