/*
 * Reads and writes the login module's persisted settings through SharePreUtil, all in the single
 * preferences file named by DUIA_SHARE_COMMON. Keys are built as a namespace prefix plus a fixed
 * name, so login state, app flags and class-assistant flags cannot collide inside that shared
 * file. Every accessor resolves the context through ApplicationsHelper.context() at call time, and
 * each getter supplies its own default for a key that was never written.
 */
package duia.duiaapp.login.core.helper;

import com.evdanix.library.duia_utils.SharePreUtil;

public class SharePreHelper {
    /**
     * Changing this name moves every value to a fresh file, after which all getters return their
     * defaults.
     */
    private final static String DUIA_SHARE_COMMON = "duia_share_common";
    //登录存储的SP前缀
    private final static String LOGIN_SP_KEY_BASE = "login_";
    //应用存储的SP前缀
    private final static String APP_SP_KEY_BASE = "app_";
    //上课助手存储的SP前缀
    private final static String AI_CLASS = "ai_class_";

    /**
     * 获取倒计时时间
     */
    public static int getDownTime() {
        // The key here is "login_downTime"; -1 means no countdown has been saved.
        return SharePreUtil.getIntData(ApplicationsHelper.context(), DUIA_SHARE_COMMON, LOGIN_SP_KEY_BASE + "downTime", -1);
    }

    /**
     * 保存倒计时时间
     */
    public static void setDownTime(int downTime) {
        SharePreUtil.saveIntData(ApplicationsHelper.context(), DUIA_SHARE_COMMON, LOGIN_SP_KEY_BASE + "downTime", downTime);
    }


    /**
     * 获取PW账号
     */
    public static String getPWAccount() {
        // The three account getters default to null, unlike the WeChat and token getters below,
        // which default to the empty string, so callers of these three need a null check.
        return SharePreUtil.getStringData(ApplicationsHelper.context(), DUIA_SHARE_COMMON, LOGIN_SP_KEY_BASE + "PWAccount", null);
    }

    /**
     * 保存PW账号
     */
    public static void SetPWAccount(String PWAccount) {
        SharePreUtil.saveStringData(ApplicationsHelper.context(), DUIA_SHARE_COMMON, LOGIN_SP_KEY_BASE + "PWAccount", PWAccount);
    }

    /**
     * 获取phoneAccount账号
     */
    public static String getPhoneAccount() {
        return SharePreUtil.getStringData(ApplicationsHelper.context(), DUIA_SHARE_COMMON, LOGIN_SP_KEY_BASE + "PhoneAccount", null);
    }

    /**
     * 保存phoneAccount账号
     */
    public static void SetPhoneAccount(String phoneAccount) {
        SharePreUtil.saveStringData(ApplicationsHelper.context(), DUIA_SHARE_COMMON, LOGIN_SP_KEY_BASE + "PhoneAccount", phoneAccount);
    }

    /**
     * 获取loginPhone账号
     */
    public static String getLoginPhone() {
        return SharePreUtil.getStringData(ApplicationsHelper.context(), DUIA_SHARE_COMMON, LOGIN_SP_KEY_BASE + "LoginPhone", null);
    }

    /**
     * 保存loginPhone账号
     */
    public static void SetLoginPhone(String LoginPhone) {
        SharePreUtil.saveStringData(ApplicationsHelper.context(), DUIA_SHARE_COMMON, LOGIN_SP_KEY_BASE + "LoginPhone", LoginPhone);
    }

    /**
     * 保存是否第一次选择发送验证码通道
     */
    public static void setTwoSendCode(boolean firstSendCode) {
        // This setter and getTwotSendCode share the key "login_firstSendCode", so despite the
        // differing names they write and read one flag, which reads false until first saved.
        SharePreUtil.saveBooleanData(ApplicationsHelper.context(), DUIA_SHARE_COMMON, LOGIN_SP_KEY_BASE + "firstSendCode", firstSendCode);
    }

    /**
     * 是否第一次选择发送验证码通道
     */
    public static boolean getTwotSendCode() {
        return SharePreUtil.getBooleanData(ApplicationsHelper.context(), DUIA_SHARE_COMMON, LOGIN_SP_KEY_BASE + "firstSendCode", false);
    }

    /**
     * 保存微信号
     */
    public static void setWeiXin(String weiXin) {
        SharePreUtil.saveStringData(ApplicationsHelper.context(), DUIA_SHARE_COMMON, LOGIN_SP_KEY_BASE + "weixin", weiXin);
    }

    /**
     * 获取存储的微信号
     */
    public static String getWeiXin() {
        return SharePreUtil.getStringData(ApplicationsHelper.context(), DUIA_SHARE_COMMON, LOGIN_SP_KEY_BASE + "weixin", "");
    }

    /**
     * 保存 ExemptToken免验证并登陆
     */
    public static void setExemptToken(String ExemptToken) {
        // ExemptToken and UserInfoSid are read back by the getters below with an empty-string
        // default when never saved.
        SharePreUtil.saveStringData(ApplicationsHelper.context(), DUIA_SHARE_COMMON, LOGIN_SP_KEY_BASE + "ExemptToken", ExemptToken);
    }

    /**
     * 获取存储的 ExemptToken免验证并登陆
     */
    public static String getExemptToken() {
        return SharePreUtil.getStringData(ApplicationsHelper.context(), DUIA_SHARE_COMMON, LOGIN_SP_KEY_BASE + "ExemptToken", "");
    }

    /**
     * 保存 UserInfoSid免验证并登陆
     */
    public static void setUserInfoSid(String UserInfoSid) {
        SharePreUtil.saveStringData(ApplicationsHelper.context(), DUIA_SHARE_COMMON, LOGIN_SP_KEY_BASE + "UserInfoSid", UserInfoSid);
    }

    /**
     * 获取存储的 UserInfoSid免验证并登陆
     */
    public static String getUserInfoSid() {
        return SharePreUtil.getStringData(ApplicationsHelper.context(), DUIA_SHARE_COMMON, LOGIN_SP_KEY_BASE + "UserInfoSid", "");
    }

    /**
     * 保存 登录所需的参数
     */
    public static void setTongjiParams(String TongjiParams) {
        SharePreUtil.saveStringData(ApplicationsHelper.context(), DUIA_SHARE_COMMON, LOGIN_SP_KEY_BASE + "TongjiParams", TongjiParams);
    }

    /**
     * 获取存储的 登录所需的参数
     */
    public static String getTongjiParams() {
        return SharePreUtil.getStringData(ApplicationsHelper.context(), DUIA_SHARE_COMMON, LOGIN_SP_KEY_BASE + "TongjiParams", "");
    }

    /**
     * 保存新手引导标记
     */
    public static void setLearnGuideTag(boolean isOpen) {
        // This flag lives under the ai_class_ prefix, giving the key "ai_class_learn_guide_tag",
        // and reads false until set.
        SharePreUtil.saveBooleanData(ApplicationsHelper.context(), DUIA_SHARE_COMMON, AI_CLASS + "learn_guide_tag", isOpen);
    }

    public static boolean getLearnGuideTag() {
        return SharePreUtil.getBooleanData(ApplicationsHelper.context(), DUIA_SHARE_COMMON, AI_CLASS + "learn_guide_tag", false);
    }

    /**
     * 保存隐私指引标记
     */
    public static void setPriacyGuideShow(boolean isClicked) {
        // The key ends in "_489"; any other suffix would be a new key that reads false on every
        // install, discarding flags already stored.
        SharePreUtil.saveBooleanData(ApplicationsHelper.context(), DUIA_SHARE_COMMON, APP_SP_KEY_BASE + "private_guide_489", isClicked);
    }

    public static boolean getPriacyGuideShow() {
        return SharePreUtil.getBooleanData(ApplicationsHelper.context(), DUIA_SHARE_COMMON, APP_SP_KEY_BASE + "private_guide_489", false);
    }
}
