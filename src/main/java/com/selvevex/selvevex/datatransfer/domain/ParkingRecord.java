/*
 * Plain holder for one parking stay: park, entry and exit times, plate, map, code, the amount as
 * text and the bills paid. Because it is Serializable, every BillRecord in the list and the list
 * instance itself must be serializable too.
 */
package com.selvevex.selvevex.datatransfer.domain;

import java.io.Serializable;
import java.util.List;

/**
 * One stay in a park with the bills paid for it.
 */
public class ParkingRecord implements Serializable {

    private String parkName;
    private String inTime;
    private String outTime;
    private String plateNum;
    private String mapId;
    private String code;
    /**
     * Kept as text, so any arithmetic on it needs parsing first.
     */
    private String money;
    /**
     * Null until set; when the data has no list, it stays null rather than empty.
     */
    private List<BillRecord> billRecordList;

    public String getParkName() {
        return parkName;
    }

    public void setParkName(String parkName) {
        this.parkName = parkName;
    }

    public String getInTime() {
        return inTime;
    }

    public void setInTime(String inTime) {
        this.inTime = inTime;
    }

    public String getOutTime() {
        return outTime;
    }

    public void setOutTime(String outTime) {
        this.outTime = outTime;
    }

    public String getPlateNum() {
        return plateNum;
    }

    public void setPlateNum(String plateNum) {
        this.plateNum = plateNum;
    }

    public String getMapId() {
        return mapId;
    }

    public void setMapId(String mapId) {
        this.mapId = mapId;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public List<BillRecord> getBillRecordList() {
        return billRecordList;
    }

    public void setBillRecordList(List<BillRecord> billRecordList) {
        this.billRecordList = billRecordList;
    }
}
