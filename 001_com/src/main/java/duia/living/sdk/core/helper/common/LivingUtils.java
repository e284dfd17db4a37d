/*
 * Static helpers for the live room, none sharing state: reading the current orientation from the
 * app context, scaling bitmaps, drawing a drawable into a bitmap, and DES-encrypting a string into
 * Base64.
 */
package duia.living.sdk.core.helper.common;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import unnamed.AppContextHolder;

/**
 * Helpers of the live room: orientation, bitmaps, and the DES-encrypted viewer token.
 */
public class LivingUtils {

    public static boolean isPortrait() {
        // Any orientation other than landscape, including undefined, counts as portrait.
        return AppContextHolder.context().getResources().getConfiguration().orientation
                != Configuration.ORIENTATION_LANDSCAPE;
    }

    /** The bitmap scaled to targetWidth px wide, keeping its proportions. */
    public static Bitmap zoom(Bitmap bitmap, int targetWidth) {
        // A null bitmap, a target width of 0 or less, or a zero-width bitmap is returned
        // unchanged, which also avoids dividing by zero.
        if (bitmap == null || targetWidth <= 0 || bitmap.getWidth() == 0) {
            return bitmap;
        }
        // Height keeps the aspect ratio. For example, a 400x300 bitmap with targetWidth 200 gets
        // 300 × 0.5 = 150. A result that rounds to 0 is raised to 1 px.
        int height = Math.max(1, Math.round(bitmap.getHeight() * (targetWidth / (float) bitmap.getWidth())));
        return Bitmap.createScaledBitmap(bitmap, targetWidth, height, true);
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        // A BitmapDrawable returns its own bitmap, not a copy, so recycling the result also
        // affects the drawable.
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables with no intrinsic size, which report -1, are drawn onto a 1x1 px bitmap.
        int w = Math.max(1, drawable.getIntrinsicWidth());
        int h = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }

    /** data encrypted with DES (ECB, PKCS5 padding) under the first 8 bytes of key, as Base64; "" on failure. */
    public static String DESEncrypt(String data, String key) {
        try {
            SecretKeyFactory factory = SecretKeyFactory.getInstance("DES");
            // DESKeySpec uses the first 8 bytes of the UTF-8 key. A shorter key throws, as does
            // null data or a null key, and the catch turns either case into an empty result.
            SecretKey secretKey = factory.generateSecret(new DESKeySpec(key.getBytes(StandardCharsets.UTF_8)));
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, secretKey);
            byte[] out = cipher.doFinal(data.getBytes(StandardCharsets.UTF_8));
            // NO_WRAP keeps the Base64 output on one line with no trailing newline.
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            return "";
        }
    }
}
