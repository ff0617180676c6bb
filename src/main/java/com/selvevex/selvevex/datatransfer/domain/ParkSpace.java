/*
 * Plain holder for one space: identifiers, names, level, type, an int status and the list of its
 * charge periods. Because it is Serializable, everything it holds must be serializable too, which
 * is why TimeFeeModel implements Serializable as well.
 */
package com.selvevex.selvevex.datatransfer.domain;

import java.io.Serializable;
import java.util.List;

/**
 * A parking space of a park; held in Park.parkSpaceList and passed as an intent extra.
 */
public class ParkSpace implements Serializable {

    private String id;
    private String code;
    private String name;
    private String parkName;
    private String level;
    /**
     * An int, so a missing status reads 0.
     */
    private int status;
    private String type;
    /**
     * Null until set; the list instance itself must also be serializable, such as an ArrayList,
     * for the space to pass as an extra.
     */
    private List<TimeFeeModel> availableParkingSpaceChargeStandardDtos;

    /**
     * Lets a JSON mapper create an empty instance and fill it through the setters.
     */
    public ParkSpace() {
    }

    /**
     * Leaves id and every other field unset; only code is known.
     */
    public ParkSpace(String code) {
        this.code = code;
    }

    public ParkSpace(String id, String code) {
        this.id = id;
        this.code = code;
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getParkName() {
        return parkName;
    }

    public void setParkName(String parkName) {
        this.parkName = parkName;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<TimeFeeModel> getAvailableParkingSpaceChargeStandardDtos() {
        return availableParkingSpaceChargeStandardDtos;
    }

    public void setAvailableParkingSpaceChargeStandardDtos(List<TimeFeeModel> availableParkingSpaceChargeStandardDtos) {
        this.availableParkingSpaceChargeStandardDtos = availableParkingSpaceChargeStandardDtos;
    }
}
