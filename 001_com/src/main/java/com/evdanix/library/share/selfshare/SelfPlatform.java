package com.evdanix.library.share.selfshare;

/**
 * Icons of the app's own share panel, one per platform.
 */
public final class SelfPlatform {
    public static final int SELFPLATFORM_WX_ICON = 1;
    public static final int SELFPLATFORM_WXMENT_ICON = 2;
    public static final int SELFPLATFORM_SINAWEIBO_ICON = 3;
    public static final int SELFPLATFORM_QQ_ICON = 4;
    public static final int SELFPLATFORM_QZONE_ICON = 5;

    private SelfPlatform() {
    }
}
