package com.evdanix.library.share;

import android.content.Context;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

/**
 * One-key share (ShareSDK) of a title, text, link and picture, with a result callback.
 */
public final class ShareSdkUtil {

    /** Share result. */
    public interface ShareSdkBackListener {
        void shareSdkBackOnError();

        void shareSdkBackOnComplete(Platform platform, int i, HashMap<String, Object> hashMap);
    }

    /** Listener set ahead of a share that passes none of its own (question bank share). */
    private static ShareSdkBackListener shareSdkBackListener;

    private ShareSdkUtil() {
    }

    public static void setShareSdkBackListener(ShareSdkBackListener listener) {
        shareSdkBackListener = listener;
    }

    /** Shares with a content customizer; the result goes to the listener set before. */
    public static void showShare(Context context, String title, String text, String url, String imageUrl,
                                 ShareContentCustomizeCallback customizeCallback) {
        showShare(context, title, text, url, imageUrl, shareSdkBackListener, customizeCallback);
    }

    /** Shares with a picture given by its URL. */
    public static void showShare(Context context, String title, String text, String url, String imageUrl,
                                 ShareSdkBackListener listener, ShareContentCustomizeCallback customizeCallback) {
        OnekeyShare share = newShare(title, text, url, listener, customizeCallback);
        share.setImageUrl(imageUrl);
        share.show(context);
    }

    /** Shares with a picture from the app's drawables (its resource id). */
    public static void showShare(Context context, String title, String text, String url, int imageRes,
                                 ShareSdkBackListener listener, ShareContentCustomizeCallback customizeCallback) {
        OnekeyShare share = newShare(title, text, url, listener, customizeCallback);
        share.setImageUrl("res:///" + imageRes);
        share.show(context);
    }

    /** Shares without a content customizer. */
    public static void showShare(Context context, String title, String text, String url, String imageUrl,
                                 ShareSdkBackListener listener) {
        showShare(context, title, text, url, imageUrl, listener, null);
    }

    /**
     * Shares what the builder holds through the share panel. With one platform offered, the panel goes
     * straight to it; the picture is the local path if given, else the address, else the app icon.
     */
    public static void showShare(Context context, com.evdanix.library.share.selfshare.SelfShareBuilder builder) {
        OnekeyShare share = newShare(builder.getTitle(), builder.getContentText(), builder.getShareUrl(),
                shareSdkBackListener, builder.getCustomizeCallback());
        if (builder.getShareImagePath() != null && !builder.getShareImagePath().isEmpty()) {
            share.setImagePath(builder.getShareImagePath());
        } else if (builder.getShareImageUrl() != null && !builder.getShareImageUrl().isEmpty()) {
            share.setImageUrl(builder.getShareImageUrl());
        } else if (builder.getIcLauncherResId() != 0) {
            share.setImageUrl("res:///" + builder.getIcLauncherResId());
        }
        if (builder.getPlatforms().size() == 1) {
            share.setPlatform(builder.getPlatforms().get(0).getPlatformName());
        }
        share.show(context);
    }

    /** Shares a link with a picture from the app's drawables, without a result callback. */
    public static void showShare(Context context, String title, String text, String url, int imageRes) {
        showShare(context, title, text, url, imageRes, null, null);
    }

    /** Shares a link with a picture URL, without a result callback. */
    public static void showShare(Context context, String title, String text, String url, String imageUrl) {
        showShare(context, title, text, url, imageUrl, null, null);
    }

    private static OnekeyShare newShare(String title, String text, String url, final ShareSdkBackListener listener,
                                        ShareContentCustomizeCallback customizeCallback) {
        OnekeyShare share = new OnekeyShare();
        share.setTitle(title);
        share.setTitleUrl(url);
        share.setText(text);
        share.setUrl(url);
        if (customizeCallback != null) {
            share.setShareContentCustomizeCallback(customizeCallback);
        }
        share.setCallback(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
                if (listener != null) {
                    listener.shareSdkBackOnComplete(platform, action, result);
                }
            }

            @Override
            public void onError(Platform platform, int action, Throwable error) {
                if (listener != null) {
                    listener.shareSdkBackOnError();
                }
            }

            @Override
            public void onCancel(Platform platform, int action) {
            }
        });
        return share;
    }
}
