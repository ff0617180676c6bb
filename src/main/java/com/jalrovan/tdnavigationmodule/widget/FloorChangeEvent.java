/*
 * An immutable value handed to FloorChooseView's listener; byUser is true only for taps reported
 * by FloorClickListener, so a listener can tell taps from setCurrentFloor calls.
 */
package com.jalrovan.tdnavigationmodule.widget;

/**
 * The floor chosen in FloorChooseView, and whether the user chose it (a tap) or code did.
 */
public class FloorChangeEvent {
    private final int floorNumber;
    private final boolean byUser;

    public FloorChangeEvent(int floorNumber, boolean byUser) {
        this.floorNumber = floorNumber;
        this.byUser = byUser;
    }

    public boolean isByUser() {
        return byUser;
    }

    public int getFloorNumber() {
        return floorNumber;
    }
}
