/*
 * Holds small static string helpers: a blank-or-"null" test and concatenation of any values.
 */
package com.evdanix.library.duia_utils;

/**
 * String helpers.
 */
public final class StringUtil {
    private StringUtil() {
    }

    /** True for null, empty, blank or the text "null". */
    public static boolean isNull(String s) {
        // Example: "  NULL " trims to "NULL" and matches ignoring case, so it gives true.
        return s == null || s.trim().length() == 0 || "null".equalsIgnoreCase(s.trim());
    }

    public static String appendStrings(Object... parts) {
        StringBuilder sb = new StringBuilder();
        for (Object part : parts) {
            // A null part is appended as the text "null".
            sb.append(part);
        }
        return sb.toString();
    }

    public static String concat(Object... parts) {
        return appendStrings(parts);
    }
}
