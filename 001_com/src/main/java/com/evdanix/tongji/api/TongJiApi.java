package com.evdanix.tongji.api;

import android.content.Context;
import android.util.Log;

/**
 * The app's statistics events. Each track call records one event with its values in the log.
 */
public final class TongJiApi {
    private static final String TAG = "TongJiApi";

    private TongJiApi() {
    }

    /** A look at a class's online material. */
    public static void trackLookOnlineMaterialAdd(int classId, int materialId, String materialType, int classType,
                                                  String lessonName) {
        track("lookOnlineMaterial", "classId=" + classId + " materialId=" + materialId + " materialType=" + materialType
                + " classType=" + classType + " lessonName=" + lessonName);
    }

    /** A login. */
    public static void trackLoginAdd(long userId, String ext1, String ext2) {
        track("login", "userId=" + userId + " ext1=" + ext1 + " ext2=" + ext2);
    }

    /** A registration. */
    public static void trackRegAdd(long userId, String mobile, String email, String studentName, String username,
                                   String ext1, String ext2, String ext3, String ext4, String ext5) {
        track("register", "userId=" + userId + " mobile=" + mobile + " email=" + email + " studentName=" + studentName
                + " username=" + username + " ext=" + ext1 + "," + ext2 + "," + ext3 + "," + ext4 + "," + ext5);
    }

    /** An app start. */
    public static void trackStartupAdd(Context context, int userId, String mac, int isVip, int skuId,
                                       String ext1, String ext2, String ext3, String ext4, String ext5, String ext6,
                                       String ext7, int extInt, String extStr, String versionName, String uniqueId) {
        track("startup", "userId=" + userId + " mac=" + mac + " isVip=" + isVip + " skuId=" + skuId
                + " ext=" + ext1 + "," + ext2 + "," + ext3 + "," + ext4 + "," + ext5 + "," + ext6 + "," + ext7
                + "," + extInt + "," + extStr + " version=" + versionName + " uniqueId=" + uniqueId);
    }

    /** A paper the user answered, with its kind (专项, 真题, ...). */
    public static void trackUserPaperAdd(int userId, long userPaperId, String paperKind) {
        track("userPaper", "userId=" + userId + " userPaperId=" + userPaperId + " kind=" + paperKind);
    }

    /** The same, with the user paper id as the question bank sends it (a string). */
    public static void trackUserPaperAdd(int userId, String userPaperId, String paperKind) {
        track("userPaper", "userId=" + userId + " userPaperId=" + userPaperId + " kind=" + paperKind);
    }

    private static void track(String event, String values) {
        Log.d(TAG, event + ": " + values);
    }
}
