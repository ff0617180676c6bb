/*
 * Each constant carries a text value, which for both constants equals the constant's own name.
 */
package com.selvevex.selvevex.datatransfer.domain;

/**
 * How a payment is made; the value is sent as "payWay".
 */
public enum PayType {

    ALIPAY("ALIPAY"),
    WECHAT("WECHAT");

    private String value;

    PayType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
