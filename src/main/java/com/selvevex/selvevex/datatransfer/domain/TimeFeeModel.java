/*
 * Holds one charge period: the hourly charge as text, start and end times and a whole number of
 * free minutes. It is Serializable because ParkSpace, itself serializable, keeps a list of these.
 */
package com.selvevex.selvevex.datatransfer.domain;

import java.io.Serializable;

/**
 * One charge period of a space: hourly charge between two "HH:mm:ss" times.
 */
public class TimeFeeModel implements Serializable {

    /**
     * Kept as text, so it must be parsed before any fee is worked out.
     */
    private String hourlyCharge;
    private String chargeTimeStart;
    private String chargeTimeEnd;
    /**
     * An int, so a missing value reads as 0 free minutes.
     */
    private int freeMinutes;

    public String getHourlyCharge() {
        return hourlyCharge;
    }

    public void setHourlyCharge(String hourlyCharge) {
        this.hourlyCharge = hourlyCharge;
    }

    public String getChargeTimeStart() {
        return chargeTimeStart;
    }

    public void setChargeTimeStart(String chargeTimeStart) {
        this.chargeTimeStart = chargeTimeStart;
    }

    public String getChargeTimeEnd() {
        return chargeTimeEnd;
    }

    public void setChargeTimeEnd(String chargeTimeEnd) {
        this.chargeTimeEnd = chargeTimeEnd;
    }

    public int getFreeMinutes() {
        return freeMinutes;
    }

    public void setFreeMinutes(int freeMinutes) {
        this.freeMinutes = freeMinutes;
    }
}
