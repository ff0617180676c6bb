package com.selvevex.selvevex.datatransfer.domain;

import java.io.Serializable;

/**
 * A park's charge standard ("chargeStandardDto").
 */
public class ChargeStandard implements Serializable {
}
