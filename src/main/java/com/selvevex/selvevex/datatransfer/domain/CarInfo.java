/*
 * Holds one plate number; the carInfos text in User can be parsed into a list of these.
 */
package com.selvevex.selvevex.datatransfer.domain;

/**
 * A car bound to the user.
 */
public class CarInfo {

    private String plateNum;

    public String getPlateNum() {
        return plateNum;
    }

    public void setPlateNum(String plateNum) {
        this.plateNum = plateNum;
    }
}
