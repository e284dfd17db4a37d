/*
 * Holds one process-wide switch, set by init at start.
 */
package unnamed;

/**
 * System-wide switches set at start.
 */
public final class SystemConfigHelper {
    private static boolean systemEnabled;

    private SystemConfigHelper() {
    }

    public static void init(boolean enabled) {
        systemEnabled = enabled;
    }

}
