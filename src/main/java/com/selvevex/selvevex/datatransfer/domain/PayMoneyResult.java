/*
 * Holds one double amount; a result that never sets it reads 0.
 */
package com.selvevex.selvevex.datatransfer.domain;

/**
 * The result of paying from the wallet: what is left unpaid.
 */
public class PayMoneyResult {

    private double unpaidMoney;

    public double getUnpaidMoney() {
        return unpaidMoney;
    }

    public void setUnpaidMoney(double unpaidMoney) {
        this.unpaidMoney = unpaidMoney;
    }
}
