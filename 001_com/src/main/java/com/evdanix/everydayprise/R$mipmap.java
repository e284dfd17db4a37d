/*
 * Holds integer identifiers for image resources as static final constants, so other code can refer
 * to each image by a named number.
 */
package com.evdanix.everydayprise;

public final class R$mipmap {
    /**
     * The private constructor stops instances from being made, since every member is a static
     * constant.
     */
    private R$mipmap() {
    }

    /**
     * The twelve refresh_loading values run consecutively from 01 to 12, and refresh_head_arrow
     * sits just below 01.
     */
    public static final int refresh_loading01 = 2131689496;
    public static final int refresh_loading02 = 2131689497;
    public static final int refresh_loading03 = 2131689498;
    public static final int refresh_loading04 = 2131689499;
    public static final int refresh_loading05 = 2131689500;
    public static final int refresh_loading06 = 2131689501;
    public static final int refresh_loading07 = 2131689502;
    public static final int refresh_loading08 = 2131689503;
    public static final int refresh_loading09 = 2131689504;
    public static final int refresh_loading10 = 2131689505;
    public static final int refresh_loading11 = 2131689506;
    public static final int refresh_loading12 = 2131689507;
    public static final int refresh_head_arrow = 2131689495;
    /**
     * The two launcher identifiers are also adjacent, with the round variant one above.
     */
    public static final int ic_launcher = 2131689476;
    public static final int ic_launcher_round = 2131689477;
}
