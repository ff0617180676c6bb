/*
 * Holds a single fee as text, with no parsing or rounding.
 */
package com.selvevex.selvevex.datatransfer.domain;

/**
 * The fee for cancelling a reservation.
 */
public class BookFee {

    private String fee;

    public String getFee() {
        return fee;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }
}
