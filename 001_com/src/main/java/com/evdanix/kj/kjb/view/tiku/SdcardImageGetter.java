package com.evdanix.kj.kjb.view.tiku;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.io.File;

/**
 * Pictures stored as files (the src is the file's path).
 */
public class SdcardImageGetter extends ImageGetter {
    public SdcardImageGetter(Context context) {
        super(context);
    }

    @Override
    public Drawable getDrawable(String source) {
        if (source == null || !new File(source).exists()) {
            return null;
        }
        return fit(Drawable.createFromPath(source));
    }
}
