/*
 * Holds one banner entry as plain fields with getter and setter pairs. Nothing is validated,
 * converted or derived, so times, ids and coordinates stay strings exactly as they were set.
 */
package com.selvevex.selvevex.datatransfer.domain;

public class HomeBanner {

    private String plateNum; //车牌号
    private String reserveTime; //预定时间

    private String enterTime; //停车时间
    private String id;
    private String code; //车位编号
    /**
     * This is a raw int, and its codes are not interpreted anywhere in this class; it is 0 until
     * set.
     */
    private int lockerStatus;

    private String leaveTime; //离开时间
    /**
     * Unlike the string-typed times around it, this is a primitive int, so it reads as 0 when
     * never set rather than null.
     */
    private int leftBufferRange; //剩余包时范围

    private String parkSpaceId;

    /**
     * Coordinates are kept only as strings here. There is no numeric accessor like Park's
     * getLonDouble, so callers must parse the text themselves.
     */
    private String lon;
    private String lat;

    /**
     * This is a free string with no check. Park declares ROADSIDE_PARK and INDOOR_PARK as values
     * for this kind of field, but nothing here restricts it to them.
     */
    private String parkType;
    public String getParkType() {
        return parkType;
    }

    public void setParkType(String parkType) {
        this.parkType = parkType;
    }

    /**
     * It is declared between methods but is an ordinary field that any JSON or bean mapping treats
     * like the others.
     */
    private String mapId;

    public String getLon() {
        return lon;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }


    public String getPlateNum() {
        return plateNum;
    }

    public void setPlateNum(String plateNum) {
        this.plateNum = plateNum;
    }

    public String getReserveTime() {
        return reserveTime;
    }

    public void setReserveTime(String reserveTime) {
        this.reserveTime = reserveTime;
    }

    public String getEnterTime() {
        return enterTime;
    }

    public void setEnterTime(String enterTime) {
        this.enterTime = enterTime;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getLockerStatus() {
        return lockerStatus;
    }

    public void setLockerStatus(int lockerStatus) {
        this.lockerStatus = lockerStatus;
    }

    public String getLeaveTime() {
        return leaveTime;
    }

    public void setLeaveTime(String leaveTime) {
        this.leaveTime = leaveTime;
    }

    public int getLeftBufferRange() {
        return leftBufferRange;
    }

    public void setLeftBufferRange(int leftBufferRange) {
        this.leftBufferRange = leftBufferRange;
    }

    public String getParkSpaceId() {
        return parkSpaceId;
    }

    public void setParkSpaceId(String parkSpaceId) {
        this.parkSpaceId = parkSpaceId;
    }

    public String getMapId() {
        return mapId;
    }

    public void setMapId(String mapId) {
        this.mapId = mapId;
    }


}
