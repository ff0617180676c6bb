package com.jalrovan.tdnavigationmodule.weiget;

/**
 * The floor chosen in FloorChooseView.
 */
public class FloorChangeEvent {
    private final int floorNumber;

    public FloorChangeEvent(int floorNumber) {
        this.floorNumber = floorNumber;
    }

    public int getFloorNumber() {
        return floorNumber;
    }
}
