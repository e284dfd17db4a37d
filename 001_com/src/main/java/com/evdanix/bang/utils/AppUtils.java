package com.evdanix.bang.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;

import com.evdanix.livebundle.Entrance;
import com.evdanix.onlineconfig.api.OnlineConfigAgent;
import com.evdanix.openlive.bean.OpenLive;
import com.evdanix.opencourse.info.model.OpenClassesEntity;
import com.evdanix.videotransfer.VideoTransferHelper;
import com.evdanix.videotransfer.entity.VideoCustomController;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javax.crypto.Cipher;

import unnamed.AppContextHolder;
import unnamed.AppEnvironment;
import unnamed.CacheStore;
import unnamed.LoginStateHelper;
import unnamed.MemberLevelUtils;
import pay.freelogin.WapJumpUtils;
import pay.freelogin.WapLoginFree;

/**
 * App-wide helpers of the bang app: the server hosts of the current environment and app facts.
 */
public final class AppUtils {
    private AppUtils() {
    }

    /** "test", "rdtest" or "release", from the environment code. */
    public static String getEnvironment() {
        switch (AppEnvironment.getEnvironment()) {
            case 127474:
                return "test";
            case 193010:
                return "rdtest";
            default:
                return "release";
        }
    }

    private static String host(String name) {
        switch (getEnvironment()) {
            case "test":
                return "http://" + name + ".api.test.learnhub.example/";
            case "rdtest":
                return "http://" + name + ".api.rd.learnhub.example/";
            default:
                return "https://" + name + ".api.learnhub.example/";
        }
    }

    public static String getBangBaseUrl() {
        return host("bang");
    }

    public static String getKeTangBaseUrl() {
        return host("ketang");
    }

    public static String getSsxBaseUrl() {
        return host("ssx");
    }

    public static String getGuideBaseUrl() {
        return host("guide");
    }

    public static String getPackageName() {
        return AppContextHolder.getContext().getPackageName();
    }

    /** Host of the pictures and audio files the bang server names by path. */
    public static String getImageUrl() {
        return AppEnvironment.getEnvironment() == 127474 ? "http://tu.test.learnhub.example/" : "http://tu.learnhub.example/";
    }

    /**
     * Full URL of a picture: a path is put after the picture host, a full http(s) URL stays as it
     * is; null gives "".
     */
    public static String resolvImageUrl(String path) {
        if (path == null || path.isEmpty()) {
            return "";
        }
        if (path.startsWith("http://") || path.startsWith("https://")) {
            return path;
        }
        String host = getImageUrl();
        return path.startsWith("/") ? host + path.substring(1) : host + path;
    }

    /**
     * RSA-encrypts text with a Base64 X.509 public key (PKCS#1 padding, in blocks of 117 bytes) and
     * returns the Base64 of the cipher text.
     */
    public static String encryptWithRSA(String text, String publicKey) {
        try {
            byte[] keyBytes = Base64.decode(publicKey, Base64.DEFAULT);
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            byte[] data = text.getBytes(StandardCharsets.UTF_8);
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            for (int offset = 0; offset < data.length; offset += 117) {
                out.write(cipher.doFinal(data, offset, Math.min(117, data.length - offset)));
            }
            return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException("RSA encryption failed", e);
        }
    }

    /**
     * Whether the "follow the learning planner" step is switched on (online config
     * "isConfigNeedFocusOnLP", "true" or "false").
     */
    public static boolean isConfigNeedFocusOnLP(Context context) {
        return "true".equals(OnlineConfigAgent.getInstance().getConfigParams(context, "isConfigNeedFocusOnLP"));
    }

    /**
     * Counts one more start of the app today by this user and gives today's count (1 on the first
     * start of the day). The count is kept per user and day ("yyyyMMdd").
     */
    public static int setEveryDayStartNumber(Context context, String userId) {
        String today = new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date());
        String key = "everyDayStartNumber_" + userId + "_" + today;
        int number = CacheStore.getInstance().getInt(key, 0) + 1;
        CacheStore.getInstance().put(key, number);
        return number;
    }

    /**
     * The text with each character from start (inclusive) to end (exclusive) replaced by mask, e.g.
     * ("13812345678", "*", 3, 7) gives "138****5678"; positions past the text are left out.
     */
    public static String getMaskSelf(String text, String mask, int start, int end) {
        if (text == null) return null;
        StringBuilder masked = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            masked.append(i >= start && i < end ? mask : String.valueOf(text.charAt(i)));
        }
        return masked.toString();
    }

    /** "yyyy.MM.dd" of a time in seconds. */
    public static String getTimeYYmmDDBySeconds(long seconds) {
        return new SimpleDateFormat("yyyy.MM.dd", Locale.CHINA).format(new Date(seconds * 1000));
    }

    /** "HH:mm" of a time in milliseconds. */
    public static String getHandMByMilliseconds(long millis) {
        return new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date(millis));
    }

    /**
     * The extras the live room and the replay read for one live class and the current user.
     */
    public static Bundle conver2Bundle(OpenLive item, Context context) {
        Bundle bundle = new Bundle();
        bundle.putString("startTime", item.getStartTime());
        bundle.putString("endTime", item.getEndTime());
        bundle.putString("liveId", item.getLiveId());
        bundle.putString("title", item.getTitle());
        bundle.putInt("id", item.getId());
        bundle.putInt("livetype", item.getOperatorCompany());
        bundle.putString("userImage", LoginStateHelper.getUserPic());
        bundle.putString("username", LoginStateHelper.getUserName());
        bundle.putString("skuNmae", MemberLevelUtils.getSkuName(context));
        bundle.putInt("userId", (int) LoginStateHelper.getUserId());
        bundle.putInt("skuId", (int) MemberLevelUtils.getSkuId(context));
        bundle.putString("env", getEnvironment());
        bundle.putString("teacherId", item.getAuthorityUserId());
        bundle.putBoolean("isSkuvip", LoginStateHelper.isSkuVip(MemberLevelUtils.getSkuId(context)));
        return bundle;
    }

    /** The three-in-one card's public class (OpenClassesEntity) as the live class the live room and booking use. */
    public static OpenLive transerForLiveBean(OpenClassesEntity entity) {
        OpenLive live = new OpenLive();
        live.setId(entity.getId() == null ? 0 : entity.getId().intValue());
        live.setLiveId(entity.getLiveId());
        live.setTitle(entity.getTitle());
        live.setStartTime(entity.getStartTime());
        live.setEndTime(entity.getEndTime());
        live.setOperatorCompany(entity.getOperatorCompany());
        live.setAuthorityUserId(entity.getAuthorityUserId());
        live.setStates(entity.getStates());
        live.setState(entity.getState());
        live.setSubscribeNum(entity.getSubscribeNum());
        live.setSubscribe(entity.getState() == 1);
        live.setLivePicUrl(entity.getLivePicUrl());
        return live;
    }

    /** Enters the live room with the extras of conver2Bundle. */
    public static void jumpToliving(Context context, Bundle bundle) {
        Entrance.jumpToliving(context, bundle);
    }

    /** Plays a video course (courseId) from the lecture lectureId through the video module. */
    public static void jumpVideoPlayActivity(Context context, int lectureId, int courseId, String courseName) {
        VideoCustomController controller = new VideoCustomController();
        controller.setCourseId(courseId);
        controller.setLectureId(lectureId);
        VideoTransferHelper.getInstance().gotoVideoPlay(controller);
    }

    /** The user's orders: the wap shop's order list page, logged in free ("我的订单"). */
    public static void gotoMyOrderList(Context context) {
        WapLoginFree wapLoginFree = new WapLoginFree();
        wapLoginFree.setAppType(AppEnvironment.getAppType());
        LunTanAppUtils.jumpToPromotionWebviewActivity(context, WapJumpUtils.getWapUrl("2", wapLoginFree));
    }

    /** A count as the lists show it: as is below 10000, else in units of 10000 with one decimal ("1.2万"). */
    public static String dealWithNum(int num) {
        if (num < 10000) {
            return String.valueOf(num);
        }
        return String.format(Locale.ROOT, "%.1f万", num / 10000f);
    }

    /** Opens a mini-program page; link is "<original id>/<page path with query>". */
    public static void launchMiniProgram(Context context, String link) {
        int slash = link.indexOf('/');
        String userName = slash < 0 ? link : link.substring(0, slash);
        String path = slash < 0 ? "" : link.substring(slash + 1);
        WXLaunchMini.launchMiniProgram(context, userName, path);
    }

    /** Whether the activity's window leaves room for a navigation bar (the real screen is taller than the window's display). */
    public static boolean checkHasNavigationBar(Activity activity) {
        return getVirtualBarHeight(activity) > 0;
    }

    /** Whether the device shows a software navigation bar at all (the system's config_showNavigationBar). */
    public static boolean checkDeviceHasNavigationBar(Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("config_showNavigationBar", "bool", "android");
        return id > 0 && res.getBoolean(id);
    }

    /** The system's navigation bar height in pixels; 0 when it defines none. */
    public static int getNavigationBarHeight(Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    /** Height of the virtual keys: the real screen height less the height the window may use. */
    public static int getVirtualBarHeight(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics real = new DisplayMetrics();
        display.getRealMetrics(real);
        DisplayMetrics usable = new DisplayMetrics();
        display.getMetrics(usable);
        return Math.max(0, real.heightPixels - usable.heightPixels);
    }

    /** Whether the navigation bar is on screen now (its background view is laid out in the decor view). */
    public static boolean isNavigationBarExist(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        for (int i = 0; i < decor.getChildCount(); i++) {
            View child = decor.getChildAt(i);
            if (child.getId() == android.R.id.navigationBarBackground && child.getVisibility() == View.VISIBLE) {
                return true;
            }
        }
        return false;
    }
}
