/*
 * The engine's mutable position result, exposed to the services through PositionResult. The
 * building, floor and geographic fields are filled in by setters after construction.
 */
package com.jalrovan.hybridlocationservice.common.model;

import com.jalrovan.hybridlocationservice.common.report.PositionResult;

/**
 * A position computed by the engine: floor coordinates, the area they fall in, the building and
 * floor, and the building's geographic position.
 */
public class Position implements PositionResult {
    private float x;
    private float y;
    private float z;
    private float confidence;
    private String area;
    private String buildingId;
    private String floorId;
    private String floorName;
    /**
     * The fields from here down have setters but no getters in this class. PositionResult reads
     * only x, y, floor, confidence and map name.
     */
    private String deviceId;
    private String source;
    private long timestamp;
    private double longitude;
    private double latitude;
    private double altitude;

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    public float getZ() {
        return z;
    }

    public void setZ(float z) {
        this.z = z;
    }

    public float getConfidence() {
        return confidence;
    }

    public void setConfidence(float confidence) {
        this.confidence = confidence;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getBuildingId() {
        return buildingId;
    }

    public void setBuildingId(String buildingId) {
        this.buildingId = buildingId;
    }

    public String getFloorId() {
        return floorId;
    }

    public void setFloorId(String floorId) {
        this.floorId = floorId;
    }

    /** The floor number as text. */
    public String getFloor() {
        // Reads floorId, so the floor id and the floor number are one value.
        return floorId;
    }

    /** The floor's name, such as "B1". */
    public String getMapName() {
        // Returns floorName, which only setFloorName sets; it is null until then.
        return floorName;
    }

    public void setFloorName(String floorName) {
        this.floorName = floorName;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setAltitude(double altitude) {
        this.altitude = altitude;
    }
}
