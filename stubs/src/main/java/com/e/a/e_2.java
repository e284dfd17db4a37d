// Stand-in for an obfuscated logging library's entry (com.e.a.e_2, not served): keeps the configuration and
// the printers handed to it at the start.
package com.e.a;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class e_2 {
    private static a_2 config;
    private static List<Object> printers = Collections.emptyList();

    public static void a(a_2 configuration, Object... outputs) {
        config = configuration;
        printers = Arrays.asList(outputs);
    }

    public static a_2 config() {
        return config;
    }

    public static List<Object> printers() {
        return printers;
    }
}
