/*
 * Copies a file in 8 KB chunks and returns true on success, or false after printing the stack
 * trace of any IOException. An existing target is truncated when it is opened.
 */
package com.evdanix.qbankbase.filter;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies one file to another path, replacing what is there.
 */
public class FileCopyUtil {

    public static boolean copy(String from, String to) {
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
