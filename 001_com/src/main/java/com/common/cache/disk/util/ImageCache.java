/*
 * Stores each value in its own file in the ImageCache folder under the app's cache dir, named by
 * the key's hash code. The file text is the expiry in milliseconds, a space, then the value; an
 * expiry of 0 means the value never expires. get reads the file back, splits it at the first space
 * and deletes the file once the expiry has passed. A static map keeps one instance per folder
 * path.
 */
package com.common.cache.disk.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * A small disk cache of strings in the app's cache folder. A value may be stored with a lifetime in seconds;
 * once it has passed, get answers null and the file is removed.
 */
public class ImageCache {
    private static final Map<String, ImageCache> INSTANCES = new HashMap<>();
    private static final char SEPARATOR = ' ';

    private final File dir;

    private ImageCache(File dir) {
        this.dir = dir;
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    /**
     * Synchronized so that two threads asking at once share one instance for the folder.
     */
    public static synchronized ImageCache get(Context context) {
        File dir = new File(context.getCacheDir(), "ImageCache");
        String key = dir.getAbsolutePath();
        ImageCache cache = INSTANCES.get(key);
        if (cache == null) {
            cache = new ImageCache(dir);
            INSTANCES.put(key, cache);
        }
        return cache;
    }

    public void put(String key, String value) {
        write(key, "0" + SEPARATOR + value);
    }

    /** Stores value for saveTime seconds. */
    public void put(String key, String value, int saveTime) {
        // Example: saveTime 60 at clock 1,000,000 ms stores "1060000 x" for value x. With saveTime
        // 0 the expiry is already past by the next millisecond.
        long expiresAt = System.currentTimeMillis() + saveTime * 1000L;
        write(key, expiresAt + "" + SEPARATOR + value);
    }

    public String get(String key) {
        File file = fileOf(key);
        if (!file.exists()) {
            return null;
        }
        String content = read(file);
        if (content == null) {
            return null;
        }
        // Only the first space splits, so values may contain spaces. A file without a space, or
        // with a non-numeric prefix, reads as missing.
        int sep = content.indexOf(SEPARATOR);
        if (sep < 0) {
            return null;
        }
        long expiresAt;
        try {
            expiresAt = Long.parseLong(content.substring(0, sep));
        } catch (NumberFormatException e) {
            return null;
        }
        if (expiresAt != 0 && System.currentTimeMillis() > expiresAt) {
            file.delete();
            return null;
        }
        return content.substring(sep + 1);
    }

    public boolean remove(String key) {
        return fileOf(key).delete();
    }

    private File fileOf(String key) {
        return new File(dir, String.valueOf(key.hashCode()));
    }

    private void write(String key, String content) {
        if (!dir.exists()) {
            dir.mkdirs();
        }
        try (OutputStream out = new FileOutputStream(fileOf(key))) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static String read(File file) {
        try (InputStream in = new FileInputStream(file)) {
            // read may return fewer bytes than asked for, so the loop runs until the file length
            // is filled or the stream ends.
            byte[] data = new byte[(int) file.length()];
            int off = 0;
            while (off < data.length) {
                int n = in.read(data, off, data.length - off);
                if (n < 0) {
                    break;
                }
                off += n;
            }
            return new String(data, 0, off, StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }
}
