/*
 * Whole-string regex checks for the account forms; each check fails on null.
 */
package com.selvevex.selvevex.common.util;

import java.util.regex.Pattern;

/**
 * Format checks for the account forms.
 */
public class FormatValidator {
    /**
     * Eleven digits: a leading 1, then a digit from 3 to 9, then nine more digits.
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    /**
     * A leading 0, two or three more digits, an optional hyphen, then seven or eight digits.
     */
    private static final Pattern LANDLINE = Pattern.compile("^0\\d{2,3}-?\\d{7,8}$");
    private static final Pattern PASSWORD = Pattern.compile("^\\S{6,16}$");

    public static boolean isMobileNumber(String text) {
        return text != null && MOBILE.matcher(text).matches();
    }

    public static boolean isPhoneNumber(String text) {
        return text != null && LANDLINE.matcher(text).matches();
    }

    /** 6 to 16 characters, no spaces. */
    public static boolean isPasswordValid(String text) {
        return text != null && PASSWORD.matcher(text).matches();
    }
}
