package com.evdanix.kj.kjb;

/**
 * Keys of the kjb variant's stored settings.
 */
public class KjbConstants {
    /** In the "shareName" store: true when videos are saved on the SD card. */
    public static final String IS_SAVE_SDCARD = "isSaveSdcard";
}
