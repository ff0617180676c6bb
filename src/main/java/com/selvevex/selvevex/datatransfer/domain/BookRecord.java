/*
 * Plain holder for one reservation as the backend describes it: text identifiers and names, a map
 * position, references to the park and space, and a locker state. Nothing is checked or converted.
 */
package com.selvevex.selvevex.datatransfer.domain;

/**
 * A reservation; status is a BookStatusEnum name.
 */
public class BookRecord {

    private String id;
    private String parkName;
    private String bookTime;
    private String code;
    private String plateNum;
    /**
     * Held as a String, so any value the backend sends is kept as it came, and comparisons must be
     * made on names.
     */
    private String status;
    /**
     * Primitive doubles read 0 when the backend leaves them out, which looks the same as a real
     * zero coordinate.
     */
    private double lat;
    private double lon;
    private String mapId;
    /**
     * Text that ParkTypeEnum.instanceOf can turn into a park kind.
     */
    private String parkType;
    private String parkingSpaceId;
    /**
     * An int, so a missing value reads 0.
     */
    private int lockerStatus;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getParkName() {
        return parkName;
    }

    public void setParkName(String parkName) {
        this.parkName = parkName;
    }

    public String getBookTime() {
        return bookTime;
    }

    public void setBookTime(String bookTime) {
        this.bookTime = bookTime;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getPlateNum() {
        return plateNum;
    }

    public void setPlateNum(String plateNum) {
        this.plateNum = plateNum;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public String getMapId() {
        return mapId;
    }

    public void setMapId(String mapId) {
        this.mapId = mapId;
    }

    public String getParkType() {
        return parkType;
    }

    public void setParkType(String parkType) {
        this.parkType = parkType;
    }

    public String getParkingSpaceId() {
        return parkingSpaceId;
    }

    public void setParkingSpaceId(String parkingSpaceId) {
        this.parkingSpaceId = parkingSpaceId;
    }

    public int getLockerStatus() {
        return lockerStatus;
    }

    public void setLockerStatus(int lockerStatus) {
        this.lockerStatus = lockerStatus;
    }
}
