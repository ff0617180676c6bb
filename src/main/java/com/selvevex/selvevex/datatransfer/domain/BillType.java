/*
 * Two kinds of bill, with no fields or behaviour beyond their names.
 */
package com.selvevex.selvevex.datatransfer.domain;

/**
 * What a payment is for; the name is sent as the order's "type".
 */
public enum BillType {
    PARKING_CONSUMPTION,
    RECHARGE
}
