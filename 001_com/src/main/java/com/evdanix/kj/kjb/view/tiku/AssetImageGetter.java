package com.evdanix.kj.kjb.view.tiku;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.io.InputStream;

/**
 * Pictures shipped in the app's assets (the src is the asset path, e.g. images/image3.png).
 */
public class AssetImageGetter extends ImageGetter {
    public AssetImageGetter(Context context) {
        super(context);
    }

    @Override
    public Drawable getDrawable(String source) {
        if (source == null) {
            return null;
        }
        try (InputStream in = context.getAssets().open(source)) {
            return fit(Drawable.createFromStream(in, source));
        } catch (IOException e) {
            return null;
        }
    }
}
