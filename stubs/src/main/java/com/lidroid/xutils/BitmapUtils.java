// Stand-in for xUtils 2's BitmapUtils (com.lidroid.xutils, not served): the image loader; the code only makes one.
package com.lidroid.xutils;

import android.content.Context;

public class BitmapUtils {
    private final Context context;

    public BitmapUtils(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }
}
