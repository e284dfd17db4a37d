package unnamed;

import android.content.Context;

import java.io.File;

/**
 * Where a file is read from: a local copy when one was saved (under the app's files folder, by the
 * address's last path part), else its address on the picture host.
 */
public final class FilePathUtils {
    private FilePathUtils() {
    }

    /**
     * @param url    a full address or a picture path
     * @param subDir folder under the app's files folder where local copies are kept ("" for the folder itself)
     */
    public static String getCurrentFilepath(Context context, String url, String subDir) {
        if (url == null || url.isEmpty()) {
            return "";
        }
        String name = url.substring(url.lastIndexOf('/') + 1);
        if (!name.isEmpty() && context != null) {
            File dir = subDir == null || subDir.isEmpty() ? context.getFilesDir() : new File(context.getFilesDir(), subDir);
            File local = new File(dir, name);
            if (local.isFile()) {
                return local.toURI().toString();
            }
        }
        return ImageUrlUtils.getPicUrl(url);
    }
}
