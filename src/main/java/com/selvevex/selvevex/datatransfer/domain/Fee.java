/*
 * Holds one amount as a double, which reads 0 when never set.
 */
package com.selvevex.selvevex.datatransfer.domain;

/**
 * The fee owed for the current parking.
 */
public class Fee {

    private double money;

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }
}
