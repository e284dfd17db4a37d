package duia.common.image.loader;

import android.content.Context;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Loads a picture from an address into an ImageView, showing the given drawable until it arrives or when it
 * fails.
 */
public class ImageLoader {

    /** Sets up the picture loader (Glide) for the app at the start. */
    public static void init(Context context) {
        Glide.get(context.getApplicationContext());
    }

    public static void display(String url, ImageView imageView, int placeholderRes) {
        if (imageView == null) {
            return;
        }
        if (url == null || url.isEmpty()) {
            imageView.setImageResource(placeholderRes);
            return;
        }
        Glide.with(imageView.getContext()).load(url).placeholder(placeholderRes).error(placeholderRes).into(imageView);
    }
}
