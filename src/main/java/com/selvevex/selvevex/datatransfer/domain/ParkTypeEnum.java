/*
 * Maps park-type text to a constant by a linear scan of values().
 */
package com.selvevex.selvevex.datatransfer.domain;

/**
 * The kinds of park; the names are the parkType values the backend sends.
 */
public enum ParkTypeEnum {

    UNDEFINED,
    ROADSIDE_PARK,
    INDOOR_PARK;

    /**
     * Exact, case-sensitive match on the name. Null or anything unmatched gives UNDEFINED.
     */
    public static ParkTypeEnum instanceOf(String value) {
        // For example, "INDOOR_PARK" gives INDOOR_PARK, while "indoor_park" gives UNDEFINED.
        for (ParkTypeEnum t : ParkTypeEnum.values()) {
            if (t.name().equals(value)) {
                return t;
            }
        }
        return UNDEFINED;
    }
}
