/*
 * Sets a Fresco view's picture from a url string.
 */
package com.evdanix.tool_core.helper;

import android.net.Uri;
import android.text.TextUtils;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Pictures into Fresco views.
 */
public class ImageHelper {
    public static void setImageUri(SimpleDraweeView view, String url) {
        if (view == null) {
            return;
        }
        // A null or empty url is passed as a null Uri instead of being parsed.
        view.setImageURI(TextUtils.isEmpty(url) ? null : Uri.parse(url));
    }
}
