package com.evdanix.bang.utils;

import android.content.Context;
import android.os.Bundle;
import android.util.Base64;

import com.evdanix.livebundle.Entrance;
import com.evdanix.openlive.bean.OpenLive;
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
     * Whether the "follow the learning planner" step is switched on for the current SKU (cached
     * setting "isConfigNeedFocusOnLP" + SKU, "true" or "false").
     */
    public static boolean isConfigNeedFocusOnLP(Context context) {
        return "true".equals(CacheStore.getInstance().getString("isConfigNeedFocusOnLP" + MemberLevelUtils.getSkuId(context), "false"));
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
}
