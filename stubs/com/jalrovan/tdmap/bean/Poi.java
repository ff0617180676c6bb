// Stand-in for the indoor map SDK's point of interest (com.jalrovan.tdmap.bean.Poi): a named place
// on one floor, in map units.
package com.jalrovan.tdmap.bean;

public class Poi {

    /** How the map shows the chosen POI. */
    public enum PoiStatus {
        none, selected
    }

    private String name;
    private String floor;
    private String floorName;
    private String type;
    private float x;
    private float y;

    public Poi(String floor, float x, float y) {
        this.floor = floor;
        this.x = x;
        this.y = y;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** The floor number as integer text. */
    public String getFloor() {
        return floor;
    }

    public String getFloorName() {
        return floorName;
    }

    public void setFloorName(String floorName) {
        this.floorName = floorName;
    }

    /** "space" for a parking space, else the utility it offers (lift, exit ...). */
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    @Override
    public String toString() {
        return name;
    }
}
