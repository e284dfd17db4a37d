package com.evdanix.kj.kjb.view.tiku;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;

/**
 * Pictures of a question's HTML, no wider than the given width (kept in proportion).
 */
public abstract class ImageGetter implements Html.ImageGetter {
    protected final Context context;
    protected int maxWidth = -1;

    protected ImageGetter(Context context) {
        this.context = context;
    }

    public void setMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
    }

    /** Sets the drawable's bounds to its size, scaled down to maxWidth when wider. */
    protected Drawable fit(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        if (maxWidth > 0 && width > maxWidth) {
            height = height * maxWidth / width;
            width = maxWidth;
        }
        drawable.setBounds(0, 0, Math.max(width, 0), Math.max(height, 0));
        return drawable;
    }
}
