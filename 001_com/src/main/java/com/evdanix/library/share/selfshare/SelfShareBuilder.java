/*
 * Collects share settings through chained build methods, each of which stores one value and
 * returns this builder, and the getters hand the values back unchanged to the code that shows the
 * share. Call order does not matter, and a later call for the same field overwrites the earlier
 * one.
 */
package com.evdanix.library.share.selfshare;

import java.util.ArrayList;
import java.util.List;

/**
 * What to share through the app's share panel: title, text, picture (address or local path), link, the
 * platforms offered and the app icon shown for a share without a picture.
 */
public class SelfShareBuilder {
    private String title;
    private String contentText;
    private String shareImageUrl;
    private String shareImagePath;
    private String shareUrl;
    /**
     * Starts as an empty list, so getPlatforms never returns null and ShareSdkUtil can call size
     * on it directly.
     */
    private List<SelfShareItem> platforms = new ArrayList<>();
    /**
     * 0 means no icon; ShareSdkUtil falls back to it only when neither an image path nor an image
     * URL is set.
     */
    private int icLauncherResId;
    private SelfShareContentCustomizeCallback customizeCallback;
    private SelfCallback selfCallback;

    public SelfShareBuilder buildTitle(String title) { this.title = title; return this; }
    public SelfShareBuilder buildContentText(String contentText) { this.contentText = contentText; return this; }
    public SelfShareBuilder buildShareImageUrl(String url) { this.shareImageUrl = url; return this; }
    public SelfShareBuilder buildShareImagePath(String path) { this.shareImagePath = path; return this; }
    public SelfShareBuilder buildShareUrl(String shareUrl) { this.shareUrl = shareUrl; return this; }

    public SelfShareBuilder buildSharePlatformsList(List<SelfShareItem> platforms) {
        // A null list becomes a new empty list, which keeps platforms non-null; a non-null list is
        // stored as is, not copied, so later changes by the caller show through.
        this.platforms = platforms == null ? new ArrayList<SelfShareItem>() : platforms;
        return this;
    }

    public SelfShareBuilder buildShareIcLauncherResId(int resId) { this.icLauncherResId = resId; return this; }

    public SelfShareBuilder buildShareContentCustomizeCallback(SelfShareContentCustomizeCallback callback) {
        this.customizeCallback = callback;
        return this;
    }

    public SelfShareBuilder buildShareSelfCallBack(SelfCallback callback) {
        this.selfCallback = callback;
        return this;
    }

    public String getTitle() { return title; }
    public String getContentText() { return contentText; }
    public String getShareImageUrl() { return shareImageUrl; }
    public String getShareImagePath() { return shareImagePath; }
    public String getShareUrl() { return shareUrl; }
    public List<SelfShareItem> getPlatforms() { return platforms; }
    public int getIcLauncherResId() { return icLauncherResId; }
    public SelfShareContentCustomizeCallback getCustomizeCallback() { return customizeCallback; }
    public SelfCallback getSelfCallback() { return selfCallback; }
}
