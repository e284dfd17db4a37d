package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;

/**
 * The app's environment: the environment code (127474 test, 193010 rd, anything else release) comes from one
 * setting, the system property {@code app.env}; app type and channel come from the AppInfoProvider in use.
 */
public final class AppEnvironment {
    public static final String ENV_PROPERTY = "app.env";
    public static final int ENV_RELEASE = 0;

    private AppEnvironment() {
    }

    public static int getEnvironment() {
        return Integer.getInteger(ENV_PROPERTY, ENV_RELEASE);
    }

    /** The RSA public key to encrypt for: the named server's in release, the server stand-in's own (stubs/) in test (127474). */
    public static String rsaPublicKey(String releaseKey) {
        return getEnvironment() != 127474 ? releaseKey : "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDUE5JItGS8PbP02psz+FAyIkGfkFQfjffz/J8tVuyuWvCwBig9wNOHcew2+qC8"
                + "22ajHL+nWh+87nsYuICKs8lpAS9IjDxsaodWfAfbC/LM2u8B639HSri0j4VwoUWShocWgt9eXhvcpNnwK60LvTWDPc1G8pxuqaKon784lGJ2lQIDAQAB";
    }

    public static int getAppType() {
        return AppInfoProvider.getInstance().getAppType();
    }

    public static String getChannel() {
        return AppInfoProvider.getInstance().getChannel();
    }

    /** The picture a share shows when it has none of its own: the app's icon. */
    public static int getAppShareIconRes() {
        return AppContextHolder.getContext().getApplicationInfo().icon;
    }

    public static String getDeviceId() {
        return Settings.Secure.getString(AppContextHolder.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getVersionName() {
        Context context = AppContextHolder.getContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
