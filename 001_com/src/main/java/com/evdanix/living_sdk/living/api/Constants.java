package com.evdanix.living_sdk.living.api;

/**
 * Public messages the teacher's console sends into the live room.
 */
public class Constants {
    /** Show the coupon promotion. */
    public static final String MSG_YHQ = "MSG_YHQ";
    /** Show the course-material promotion. */
    public static final String MSG_JC = "MSG_JC";
    /** Show the consult prompt. */
    public static final String MSG_ZX = "MSG_ZX";
}
