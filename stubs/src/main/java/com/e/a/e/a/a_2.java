// Stand-in for an obfuscated logging library's file printer and its builder (com.e.a.e.a.a_2, not served):
// appends each line to a file in its folder, named by its file-name generator.
package com.e.a.e.a;

import com.e.a.e.a.b.b_2;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class a_2 {
    public final String folder;
    private final b_2 names;

    a_2(String folder, b_2 names) {
        this.folder = folder;
        this.names = names;
    }

    public void println(int level, String tag, String msg) {
        File dir = new File(folder);
        dir.mkdirs();
        try (FileWriter out = new FileWriter(new File(dir, names.a(System.currentTimeMillis())), true)) {
            out.write(tag + ": " + msg + "\n");
        } catch (IOException ignored) {
        }
    }

    public static class a_3 {
        private final String folder;
        private b_2 names = new b_2();

        public a_3(String folder) {
            this.folder = folder;
        }

        public a_3 a(b_2 names) {
            this.names = names;
            return this;
        }

        public a_2 a() {
            return new a_2(folder, names);
        }
    }
}
