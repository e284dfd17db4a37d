package unnamed;

/**
 * Supplies the app's type and channel; the app sets its own implementation at start.
 */
public abstract class AppInfoProvider {
    private static AppInfoProvider instance;

    public static void setCustomImpl(AppInfoProvider impl, boolean replace) {
        if (instance == null || replace) {
            instance = impl;
        }
    }

    public static AppInfoProvider getInstance() {
        return instance;
    }

    public abstract int getAppType();

    public abstract String getChannel();
}
