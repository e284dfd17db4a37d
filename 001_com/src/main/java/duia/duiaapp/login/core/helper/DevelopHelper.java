/*
 * Picks host addresses for the API, image and QR-code login services from the environment name in
 * LoginConfig.api_env, and caches whether the app was built debuggable. Each host method compares
 * the name case-insensitively against rdtest, test, release and local, and returns the empty
 * string for any other name, so callers get an empty host rather than an exception.
 */
package duia.duiaapp.login.core.helper;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.support.annotation.NonNull;

public class DevelopHelper {
    //测试环境模块api接口host
    private static final String DUIA_TEST = "http://api.test.example/";
    //预发布环境模块api接口host
    private static final String DUIA_RELEASE = "https://api.example/";
    //RDTEST 环境模块api接口host
    private static final String DUIA_RDTEST = "http://api.rd.example/";
    //LOCAL 环境模块api接口host
    private static final String DUIA_LOCAL = "";
    //测试环境图片api接口host
    public static final String PIC_TEST = "http://img.test.example";
    //预发布环境图片api接口host
    public static final String PIC_RELEASE = "http://img.example";
    //rdtest环境图片api接口host
    public static final String PIC_RDTEST = "http://img.rd.example";
    //测试环境扫码登录host
    public static final String URL_QRCODE_LOGIN_TEST = "http://sso.test.example/";
    //预发布环境扫码登录host
    public static final String URL_QRCODE_LOGIN_RELEASE = "https://sso.example/";
    //rdtest环境扫码登录host
    public static final String URL_QRCODE_LOGIN_RDTEST = "http://sso.rd.example/";
    /**
     * Null means syncIsDebug() has not run yet; the boxed Boolean lets the code tell that apart
     * from a real false.
     */
    private static Boolean isDebug;

    public static boolean isDebug() {
        // Before syncing, every caller sees false, so debug-only toasts stay off.
        if (null == isDebug) return false;
        return isDebug;
    }

    public static void syncIsDebug(Context context) {
        // Only the first call computes the flag; later calls, even with another context, keep the
        // stored value. Debuggable is read from FLAG_DEBUGGABLE in the application flags.
        if (null == isDebug) {
            isDebug = (null != context.getApplicationContext().getApplicationInfo()
                    && 0 != (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
        }
    }

    @NonNull
    public static String apiURL() {
        String hostURL = "";
        // For example an api_env of "Test" fails the first comparison, matches the second and
        // yields DUIA_TEST.
        if (LoginConfig.api_env.equalsIgnoreCase("rdtest")) {
            hostURL = DUIA_RDTEST;
        } else if (LoginConfig.api_env.equalsIgnoreCase("test")) {
            hostURL = DUIA_TEST;
        } else if (LoginConfig.api_env.equalsIgnoreCase("release")) {
            hostURL = DUIA_RELEASE;
        } else if (LoginConfig.api_env.equalsIgnoreCase("local")) {
            hostURL = DUIA_LOCAL;
        }
        return hostURL;
    }

    /**
     * 图片地址请求的host域名get请求
     */
    @NonNull
    public static String picHostURL() {
        String hostURL = "";
        if (LoginConfig.api_env.equalsIgnoreCase("rdtest")) {
            hostURL = PIC_RDTEST;
        } else if (LoginConfig.api_env.equalsIgnoreCase("test")) {
            hostURL = PIC_TEST;
        } else if (LoginConfig.api_env.equalsIgnoreCase("release")) {
            hostURL = PIC_RELEASE;
        } else if (LoginConfig.api_env.equalsIgnoreCase("local")) {
            hostURL = PIC_TEST;//本地也是请求测试环境
        }
        return hostURL;
    }

    /**
     * 扫码登录地址的host域名get请求
     */
    @NonNull
    public static String qrHostURL() {
        String hostURL = "";
        if (LoginConfig.api_env.equalsIgnoreCase("rdtest")) {
            hostURL = URL_QRCODE_LOGIN_RDTEST;
        } else if (LoginConfig.api_env.equalsIgnoreCase("test")) {
            hostURL = URL_QRCODE_LOGIN_TEST;
        } else if (LoginConfig.api_env.equalsIgnoreCase("release")) {
            hostURL = URL_QRCODE_LOGIN_RELEASE;
        } else if (LoginConfig.api_env.equalsIgnoreCase("local")) {
            // The local case reuses DUIA_LOCAL, the API local host, since no separate local QR
            // host constant exists.
            hostURL = DUIA_LOCAL;
        }
        return hostURL;
    }

}
