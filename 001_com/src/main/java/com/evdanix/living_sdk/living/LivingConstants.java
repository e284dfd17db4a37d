package com.evdanix.living_sdk.living;

/**
 * Shared values of the live screens.
 */
public class LivingConstants {
    /** Scale of the chat's face icons, set from the screen width when the live pager is built. */
    public static double FACETYPE = 0.9;
}
