package unnamed;

import android.net.Uri;
import android.text.TextUtils;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Loads a picture into a Fresco view, with a placeholder shown while loading and when there is none.
 */
public final class ImageLoadUtils {
    private ImageLoadUtils() {
    }

    public static void setImageUri(SimpleDraweeView view, String url, int placeholderRes) {
        if (view == null) {
            return;
        }
        if (placeholderRes != 0) {
            view.getHierarchy().setPlaceholderImage(placeholderRes);
            view.getHierarchy().setFailureImage(placeholderRes);
        }
        view.setImageURI(TextUtils.isEmpty(url) ? null : Uri.parse(url));
    }
}
