/*
 * Holds the booking-success details, all seven as text, so any formatting of times or amounts
 * happens wherever the object is filled. Being Serializable, it can be put into an Intent or
 * Bundle.
 */
package com.selvevex.selvevex.datatransfer.domain;

import java.io.Serializable;

/**
 * What the booking-success page shows.
 */
public class BookSuccessModel implements Serializable {

    private String parkName;
    private String parkAddress;
    private String carPlace;
    private String bookTime;
    /**
     * The order reference is kept as text; no number parsing is done on it.
     */
    private String order;
    private String pay;
    private String carNum;

    public String getParkName() {
        return parkName;
    }

    public void setParkName(String parkName) {
        this.parkName = parkName;
    }

    public String getParkAddress() {
        return parkAddress;
    }

    public void setParkAddress(String parkAddress) {
        this.parkAddress = parkAddress;
    }

    public String getCarPlace() {
        return carPlace;
    }

    public void setCarPlace(String carPlace) {
        this.carPlace = carPlace;
    }

    public String getBookTime() {
        return bookTime;
    }

    public void setBookTime(String bookTime) {
        this.bookTime = bookTime;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public String getPay() {
        return pay;
    }

    public void setPay(String pay) {
        this.pay = pay;
    }

    public String getCarNum() {
        return carNum;
    }

    public void setCarNum(String carNum) {
        this.carNum = carNum;
    }
}
