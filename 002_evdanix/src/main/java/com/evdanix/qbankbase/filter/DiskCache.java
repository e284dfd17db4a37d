/*
 * Stores Serializable values as files in one folder, one file per key, named by the key's
 * hashCode, so two keys with equal hashes share a file. put writes with Java serialization and
 * deletes the file if writing fails. getAsObject returns null when the file is missing or
 * unreadable, and clear deletes every file in the folder.
 */
package com.evdanix.qbankbase.filter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * A small file cache: each key is one file in the cache folder holding a serialized object.
 */
public class DiskCache {

    private final File dir;

    private DiskCache(File dir) {
        this.dir = dir;
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    public static DiskCache get(File dir) {
        return new DiskCache(dir);
    }

    private File fileOf(String key) {
        // For example, "abc".hashCode() is 96354, so that key's file is named "96354"; negative
        // hashes give names starting with "-".
        return new File(dir, String.valueOf(key.hashCode()));
    }

    public void put(String key, Serializable value) {
        File file = fileOf(key);
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(value);
        } catch (Exception e) {
            file.delete();
        }
    }

    public Object getAsObject(String key) {
        File file = fileOf(key);
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return in.readObject();
        } catch (Exception e) {
            return null;
        }
    }

    public boolean remove(String key) {
        return fileOf(key).delete();
    }

    public void clear() {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
    }
}
