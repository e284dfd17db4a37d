// Stand-in for an obfuscated logging library's file-name generator (com.e.a.e.a.b.b_2, not served): one file a
// day, named by the date.
package com.e.a.e.a.b;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class b_2 {
    public String a(long time) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(time));
    }
}
