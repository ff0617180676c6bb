// Stand-in for the indoor map SDK's location marker position (com.jalrovan.tdmap.bean.location.LocationPoint).
package com.jalrovan.tdmap.bean.location;

public class LocationPoint {
    private final float x;
    private final float y;
    private final String floor;
    private final String buildingId;

    public LocationPoint(float x, float y, String floor, String buildingId) {
        this.x = x;
        this.y = y;
        this.floor = floor;
        this.buildingId = buildingId;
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

    public String getBuildingId() {
        return buildingId;
    }
}
