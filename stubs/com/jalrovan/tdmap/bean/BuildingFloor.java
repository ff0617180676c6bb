// Stand-in for the indoor map SDK's floor of a building (com.jalrovan.tdmap.bean.BuildingFloor).
package com.jalrovan.tdmap.bean;

public class BuildingFloor {
    private final String floor;
    private final String name;

    public BuildingFloor(String floor, String name) {
        this.floor = floor;
        this.name = name;
    }

    /** The floor number as integer text (negative below ground). */
    public String getFloor() {
        return floor;
    }

    public int getFloorNumber() {
        return Integer.parseInt(floor);
    }

    public String getName() {
        return name;
    }
}
