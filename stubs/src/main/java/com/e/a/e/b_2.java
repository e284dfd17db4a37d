// Stand-in for an obfuscated logging library's printer (com.e.a.e.b_2, not served): prints to the console.
package com.e.a.e;

public class b_2 {
    public void println(int level, String tag, String msg) {
        System.out.println(tag + ": " + msg);
    }
}
