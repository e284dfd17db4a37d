package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.ByteArrayOutputStream;

/** The cached city file and plain file reading. */
public final class FileUtils3 {
    private FileUtils3() {
    }

    /** Path of the cached city list (city.json in the app's files folder). */
    public static String getCityJsonName() {
        return new File(AppContextHolder.context().getFilesDir(), "city.json").getPath();
    }

    public static boolean isFileExsit(String path) {
        return path != null && new File(path).isFile();
    }

    /** The file's text in charset (UTF-8 when null); null when it cannot be read. */
    public static String readFile2String(String path, String charset) {
        try (InputStream in = new FileInputStream(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toString(charset == null ? "UTF-8" : charset);
        } catch (Exception e) {
            return null;
        }
    }
}
