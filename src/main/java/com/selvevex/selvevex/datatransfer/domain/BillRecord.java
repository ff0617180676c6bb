/*
 * Plain holder for one bill's way, date, time and amount, all kept as text. It implements
 * Serializable because ParkingRecord, itself Serializable, holds a list of these, and serializing
 * a record would fail on a bill that was not serializable.
 */
package com.selvevex.selvevex.datatransfer.domain;

import java.io.Serializable;

/**
 * One payment of a parking record; payMoney is a decimal text.
 */
public class BillRecord implements Serializable {

    private String payWay;
    private String date;
    private String time;
    private String payMoney;

    public String getPayWay() {
        return payWay;
    }

    public void setPayWay(String payWay) {
        this.payWay = payWay;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getPayMoney() {
        return payMoney;
    }

    public void setPayMoney(String payMoney) {
        this.payMoney = payMoney;
    }
}
