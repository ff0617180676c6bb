/*
 * Checks a push alias against one precompiled whole-string pattern. Null fails, and so does the
 * empty string, because the character class must match at least once.
 */
package com.selvevex.selvevex.common.util;

import java.util.regex.Pattern;

/**
 * Checks a push alias: letters, digits, Chinese characters and _!@#$&*+=.| only.
 */
public class AliasValidator {
    private static final Pattern ALIAS = Pattern.compile("^[\u4E00-\u9FA50-9a-zA-Z_!@#$&*+=.|]+$");

    public static boolean isValidAlias(String alias) {
        return alias != null && ALIAS.matcher(alias).matches();
    }
}
