/*
 * Holds the two ids an enter-parking push carries, as a mutable bean with a getter and a setter
 * for each; both stay null until set.
 */
package com.selvevex.selvevex.datatransfer.domain.event;

/**
 * Pushed when the user's car enters a park.
 */
public class EnterParkingEvent {

    private String mapId;
    private String parkId;

    public String getMapId() {
        return mapId;
    }

    public void setMapId(String mapId) {
        this.mapId = mapId;
    }

    public String getParkId() {
        return parkId;
    }

    public void setParkId(String parkId) {
        this.parkId = parkId;
    }
}
