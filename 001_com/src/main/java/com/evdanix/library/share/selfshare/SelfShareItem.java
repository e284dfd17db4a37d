package com.evdanix.library.share.selfshare;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * One entry of the app's share panel: its title, icon (SelfPlatform), the ShareSDK platform name, and an
 * optional click handler that replaces sharing to the platform.
 */
public class SelfShareItem {
    private final String title;
    private final int icon;
    private final String platformName;
    private final View.OnClickListener onClickListener;
    private Drawable drawable;
    private boolean self;

    public SelfShareItem(String title, int icon, String platformName, View.OnClickListener onClickListener) {
        this.title = title;
        this.icon = icon;
        this.platformName = platformName;
        this.onClickListener = onClickListener;
    }

    /**
     * An entry with its own picture; a self entry (self true) does not share to the platform but
     * calls the builder's SelfCallback.
     */
    public SelfShareItem(String title, int icon, String platformName, Drawable drawable, boolean self) {
        this(title, icon, platformName, null);
        this.drawable = drawable;
        this.self = self;
    }

    public String getTitle() { return title; }
    public int getIcon() { return icon; }
    public String getPlatformName() { return platformName; }
    public View.OnClickListener getOnClickListener() { return onClickListener; }
    public Drawable getDrawable() { return drawable; }
    public boolean isSelf() { return self; }
}
