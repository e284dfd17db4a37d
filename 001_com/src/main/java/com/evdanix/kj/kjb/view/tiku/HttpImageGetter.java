/*
 * Supplies network pictures to Html.fromHtml in two steps. getDrawable returns an empty 0x0
 * LevelListDrawable at once, and a shared background pool downloads and decodes the bitmap. The
 * main thread then sizes the bitmap, puts it into the holder at level 1 and re-sets the TextView's
 * text so the layout picks up the new bounds. A failed download leaves the holder empty and takes
 * no space.
 */
package com.evdanix.kj.kjb.view.tiku;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Pictures from the network: an empty placeholder first, filled in when the picture has loaded (the
 * text view is then laid out again). With movement disabled the pictures are shown at a share of the
 * width: 1/imageCount of it.
 */
public class HttpImageGetter extends ImageGetter {
    /**
     * Static, so every instance shares at most two concurrent downloads.
     */
    private static final ExecutorService LOADER = Executors.newFixedThreadPool(2);
    private final TextView textView;
    private final boolean movementEnabled;
    private final int imageCount;
    private final Handler main = new Handler(Looper.getMainLooper());

    public HttpImageGetter(Context context, TextView textView, boolean movementEnabled, int imageCount) {
        super(context);
        this.textView = textView;
        this.movementEnabled = movementEnabled;
        // Clamped to at least 1 so the width division below never divides by zero: 0 becomes 1.
        this.imageCount = Math.max(imageCount, 1);
    }

    @Override
    public Drawable getDrawable(final String source) {
        final LevelListDrawable holder = new LevelListDrawable();
        // Zero bounds keep the placeholder from taking space until a bitmap arrives.
        holder.setBounds(0, 0, 0, 0);
        if (source == null) {
            return holder;
        }
        LOADER.execute(() -> {
            Bitmap bitmap = null;
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(source).openConnection();
                try (InputStream in = connection.getInputStream()) {
                    bitmap = BitmapFactory.decodeStream(in);
                } finally {
                    connection.disconnect();
                }
            } catch (Exception ignored) {
            }
            final Bitmap loaded = bitmap;
            // Network errors and undecodable data both leave bitmap null, and the holder then
            // stays empty.
            if (loaded == null) {
                return;
            }
            // Drawable and TextView changes must run on the main thread. maxWidth is read here, at
            // run time, so a width set after getDrawable still applies.
            main.post(() -> {
                Drawable drawable = new BitmapDrawable(context.getResources(), loaded);
                if (!movementEnabled && maxWidth > 0) {
                    // Example: maxWidth 1080 and imageCount 3 give width 360, and a 600x400 bitmap
                    // gets height 400*360/600 = 240. Math.max guards against a zero-width bitmap.
                    int width = maxWidth / imageCount;
                    drawable.setBounds(0, 0, width, loaded.getHeight() * width / Math.max(loaded.getWidth(), 1));
                } else {
                    fit(drawable);
                }
                holder.addLevel(1, 1, drawable);
                // The span sizes itself from the holder's bounds, so they must match the loaded
                // drawable's.
                holder.setBounds(drawable.getBounds());
                holder.setLevel(1);
                // Setting the same text again makes the view measure and draw the grown image.
                textView.setText(textView.getText());
            });
        });
        return holder;
    }
}
