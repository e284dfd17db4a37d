package duia.duiaapp.login.core.constant;

/**
 * The login module's settings (filled by LoginCreater from the app's LoginConfigHelper) and the state kept
 * between its screens: third-party account data, the pending WAuth bind and the one-key pre-login result.
 */
public class LoginConstants {
    /** Show the QQ entry. */
    public static boolean IS_NEED_QQ = false;
    /** Show the WeChat entry. */
    public static boolean IS_NEED_WEIXIN = false;
    /** Show the "registered" screen after a registration. */
    public static boolean IS_NEED_REGISTER_ENDVIEW = false;
    /** The app's login type, sent with third-party checks. */
    public static int LOGINTYPE = 0;
    /** One-key (carrier) login switched on by the app. */
    public static boolean LOING_ONEKEYLOGIN = false;
    public static String ONEKEY_APPID = "";
    public static String ONEKEY_APPKEY = "";
    /** Registration source sent with every registration. */
    public static String REGISTER_SOURCE = "";
    /** WeChat open app id. */
    public static String WXOPENID = "";
    /** Class name of the app's main screen. */
    public static String MAIN_ACTIVITY = "";

    /** Third-party account being bound or registered. */
    public static String OpenId = "";
    public static String Unionid = "";
    public static String ThirdNickName = "";

    /** WAuth (network identity) organisation and app ids. */
    public static String wauthOrgId = "";
    public static String wauthAppId = "";
    /** A WAuth result waiting to be bound to the account that logs in next. */
    public static String idCardAuthData = "";
    public static String bizSeq = "";
    public static boolean mauthLoginBind = false;

    /** True when the current login came from a registration. */
    public static boolean is_register_login = false;
    /** The carrier pre-login result (JSON with number, protocolName, protocolUrl); "" when none. */
    public static String onekeySYResult = "";
}
