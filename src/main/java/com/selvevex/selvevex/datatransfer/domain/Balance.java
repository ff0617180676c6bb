/*
 * Holds two wallet amounts as text, set through its setters and read back unchanged; no parsing or
 * arithmetic happens here.
 */
package com.selvevex.selvevex.datatransfer.domain;

/**
 * The wallet balances.
 */
public class Balance {

    private String accountBalance;
    private String incomeBalance;

    public String getAccountBalance() {
        return accountBalance;
    }

    public void setAccountBalance(String accountBalance) {
        this.accountBalance = accountBalance;
    }

    public String getIncomeBalance() {
        return incomeBalance;
    }

    public void setIncomeBalance(String incomeBalance) {
        this.incomeBalance = incomeBalance;
    }
}
