/*
 * Builds and opens a ShareSDK one-key share sheet in a single call from the values passed in.
 */
package com.evdanix.kj.kjb.utils;

import android.content.Context;
import android.text.TextUtils;

import cn.sharesdk.onekeyshare.OnekeyShare;

/**
 * The kjb variant's share sheet (ShareSDK one-key share) with the given title, links, text and picture.
 */
public class ShareUtils {

    public static void share(Context context, String title, String titleUrl, String text, String imageUrl,
                             String imagePath, String siteUrl, String comment, String site, String url) {
        OnekeyShare share = new OnekeyShare();
        share.setTitle(title);
        share.setTitleUrl(titleUrl);
        // Null or empty text falls back to comment.
        share.setText(TextUtils.isEmpty(text) ? comment : text);
        share.setImageUrl(imageUrl);
        // The local picture path is set only when it is non-empty, so the image URL alone is used
        // otherwise.
        if (!TextUtils.isEmpty(imagePath)) {
            share.setImagePath(imagePath);
        }
        // Null or empty url falls back to siteUrl as the link.
        share.setUrl(TextUtils.isEmpty(url) ? siteUrl : url);
        share.show(context);
    }
}
