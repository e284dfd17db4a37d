package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

/**
 * Picture addresses: a stored path is put on the picture host of the environment.
 */
public final class ImageUrlUtils {
    private ImageUrlUtils() {
    }

    public static String getPicHost() {
        switch (AppEnvironment.getEnvironment()) {
            case 127474:
                return "http://tu.test.learnhub.example/";
            case 193010:
                return "http://tu.rd.learnhub.example/";
            default:
                return "http://tu.learnhub.example/";
        }
    }

    /** A full address is returned as it is; a path ("a/b.jpg" or "/a/b.jpg") gets the picture host. */
    public static String getPicUrl(String path) {
        if (path == null || path.isEmpty()) {
            return "";
        }
        if (path.startsWith("http://") || path.startsWith("https://")) {
            return path;
        }
        return getPicHost() + (path.startsWith("/") ? path.substring(1) : path);
    }

    /** Same as getPicUrl: a picture path on the picture host. */
    public static String getTuUrl(String path) {
        return getPicUrl(path);
    }

    /** The picture address (completed as getPicUrl does) as a Uri. */
    public static Uri getUriByNetUrl(String url) {
        return Uri.parse(getPicUrl(url));
    }

    /** The given time as month and day, "MM-dd" in the device's time zone. */
    public static String geMmandDDByMilliseconds(long milliseconds) {
        return new java.text.SimpleDateFormat("MM-dd", java.util.Locale.US).format(new java.util.Date(milliseconds));
    }

    /** The device's Android API level. */
    public static int getAndroidSDKVersion() {
        return Build.VERSION.SDK_INT;
    }

    /** True when every one of the permissions is granted. */
    public static boolean isAllow(Context context, String[] permissions) {
        if (context == null || permissions == null) {
            return false;
        }
        for (String permission : permissions) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
    /** The hour and minute ("HH:mm") of a time in milliseconds. */
    public static String getHandMByMilliseconds(long milliseconds) {
        return new java.text.SimpleDateFormat("HH:mm", java.util.Locale.CHINA).format(new java.util.Date(milliseconds));
    }

    /** The date ("yyyy-MM-dd") of a time in seconds. */
    public static String getTimeYYmmDDBySeconds(long seconds) {
        return new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.CHINA).format(new java.util.Date(seconds * 1000));
    }
}
