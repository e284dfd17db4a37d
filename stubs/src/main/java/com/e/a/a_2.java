// Stand-in for an obfuscated logging library's configuration and its builder (com.e.a.a_2, not served): tag
// and level as the builder's calls set them.
package com.e.a;

public class a_2 {
    public final String tag;
    public final int level;

    a_2(String tag, int level) {
        this.tag = tag;
        this.level = level;
    }

    public static class a_3 {
        private String tag = "";
        private int level;

        public a_3 a(String tag) {
            this.tag = tag;
            return this;
        }

        public a_3 a() {
            return this;
        }

        public a_3 b(int level) {
            this.level = level;
            return this;
        }

        public a_3 d() {
            return this;
        }

        public a_2 f() {
            return new a_2(tag, level);
        }
    }
}
