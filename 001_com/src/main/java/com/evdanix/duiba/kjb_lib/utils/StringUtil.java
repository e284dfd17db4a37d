package com.evdanix.duiba.kjb_lib.utils;

/**
 * String helpers of the kjb variant.
 */
public class StringUtil {

    /** The parts joined in order; a null part adds nothing. */
    public static String concat(String... parts) {
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            if (part != null) {
                sb.append(part);
            }
        }
        return sb.toString();
    }
}
