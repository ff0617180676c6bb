package com.jalrovan.tdnavigationmodule.widget;

import com.jalrovan.tdmap.bean.BuildingFloor;

import java.util.Comparator;

/** Highest floor first. */
class FloorOrder implements Comparator<BuildingFloor> {
    @Override
    public int compare(BuildingFloor a, BuildingFloor b) {
        // Subtracting gives descending order: for floors 3 and -1, compare(-1, 3) is 4, so 3 comes
        // first.
        return b.getFloorNumber() - a.getFloorNumber();
    }
}
