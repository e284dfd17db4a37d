package com.evdanix.bang.utils;

/**
 * Customer-relation statistics names.
 */
public final class CrmUtils {
    private CrmUtils() {
    }

    /** The position sent for a consult scene; a consult with no scene counts as "r_other". */
    public static String filterScene(String scene) {
        return scene == null || scene.isEmpty() ? "r_other" : scene;
    }
}
