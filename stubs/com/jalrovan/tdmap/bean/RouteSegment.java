// Stand-in for the indoor map SDK's part of a route on one floor (com.jalrovan.tdmap.bean.RouteSegment).
package com.jalrovan.tdmap.bean;

public class RouteSegment {
    public final String floor;
    public final float minX;
    public final float minY;
    public final float maxX;
    public final float maxY;

    public RouteSegment(String floor, float minX, float minY, float maxX, float maxY) {
        this.floor = floor;
        this.minX = minX;
        this.minY = minY;
        this.maxX = maxX;
        this.maxY = maxY;
    }
}
