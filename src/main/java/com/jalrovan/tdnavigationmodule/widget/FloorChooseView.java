/*
 * Builds one TextView per floor, sorted by FloorOrder, and keeps currentFloor highlighted. floors
 * keeps the given order and is used for lookups. Each child carries its BuildingFloor as its tag,
 * which is used for highlighting and enabling. chooseFloor, reached from FloorClickListener taps
 * or from setCurrentFloor, updates currentFloor, redraws and tells the listener. setFloorData must
 * come first, because until then no floor can be chosen.
 */
package com.jalrovan.tdnavigationmodule.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrovan.tdmap.bean.BuildingFloor;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical list of a building's floors, highest on top. Choosing a floor (a tap or
 * setCurrentFloor) tells the listener, marked as the user's only for a tap; the list can be
 * limited to the floors of a route.
 */
public class FloorChooseView extends LinearLayout {

    public interface FloorChangeListener {
        void onFloorChanged(FloorChangeEvent event);
    }

    private final List<BuildingFloor> floors = new ArrayList<>();
    private BuildingFloor currentFloor;
    private FloorChangeListener listener;

    public FloorChooseView(Context context) {
        this(context, null);
    }

    public FloorChooseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setChooseCallback(FloorChangeListener listener) {
        this.listener = listener;
    }

    /** Shows the floors; the first one of the list is the one shown. */
    public void setFloorData(List<BuildingFloor> data) {
        floors.clear();
        floors.addAll(data);
        // data must not be empty, since get(0) throws IndexOutOfBoundsException; the first entry,
        // not the highest floor, becomes current.
        currentFloor = data.get(0);
        // Old items are removed, so calling this again replaces the list instead of adding to it.
        removeAllViews();
        List<BuildingFloor> sorted = new ArrayList<>(data);
        java.util.Collections.sort(sorted, new FloorOrder());
        for (BuildingFloor floor : sorted) {
            TextView item = new TextView(getContext());
            item.setText(floor.getName());
            item.setGravity(Gravity.CENTER);
            item.setPadding(24, 16, 24, 16);
            // The tag is the same object held in floors, and refresh compares it by identity
            // against currentFloor.
            item.setTag(floor);
            item.setOnClickListener(new FloorClickListener(this, floor.getFloorNumber()));
            addView(item);
        }
        refresh();
    }

    public BuildingFloor getCurrentFloor() {
        return currentFloor;
    }

    /** A floor change made by code, such as following the user's position. */
    public void setCurrentFloor(int floorNumber) {
        chooseFloor(floorNumber, false);
    }

    /**
     * A number that matches no floor changes nothing and tells no listener; when two floors share
     * a number, the first one in floors wins.
     */
    void chooseFloor(int floorNumber, boolean byUser) {
        for (BuildingFloor floor : floors) {
            if (floor.getFloorNumber() == floorNumber) {
                currentFloor = floor;
                refresh();
                if (listener != null) {
                    listener.onFloorChanged(new FloorChangeEvent(floorNumber, byUser));
                }
                return;
            }
        }
    }

    public String getFloorName(int floorNumber) {
        for (BuildingFloor floor : floors) {
            if (floor.getFloorNumber() == floorNumber) {
                return floor.getName();
            }
        }
        // An unknown floor number gives an empty name, not null.
        return "";
    }

    /** Only the floors a route passes through (floor numbers as text) can be chosen. */
    public void setFloorListClickable(List<String> routeFloors) {
        for (int i = 0; i < getChildCount(); i++) {
            View item = getChildAt(i);
            // This compares the floor's text value from getFloor with routeFloors, not the floor
            // number; disabled items no longer deliver clicks.
            item.setEnabled(routeFloors.contains(((BuildingFloor) item.getTag()).getFloor()));
        }
        refresh();
    }

    /** Every floor can be chosen again. */
    public void resetFloors() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setEnabled(true);
        }
        refresh();
    }

    private void refresh() {
        for (int i = 0; i < getChildCount(); i++) {
            TextView item = (TextView) getChildAt(i);
            boolean current = item.getTag() == currentFloor;
            item.setBackgroundColor(current ? Color.parseColor("#4e3395") : Color.WHITE);
            // The current floor is always drawn white on the highlight colour, even when it is
            // disabled; other floors are black when enabled and light grey when not.
            item.setTextColor(current ? Color.WHITE : item.isEnabled() ? Color.BLACK : Color.LTGRAY);
        }
    }
}
