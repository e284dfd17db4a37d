package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.evdanix.duiba.base_core.global.config.SkuHelper;

/**
 * The chosen exam subject (SKU) and, per SKU, the question-bank subject the user picked.
 */
public final class MemberLevelUtils {
    private static final String PREFS = "member_level";

    private MemberLevelUtils() {
    }

    public static long getSkuId(Context context) {
        return SkuHelper.SKU_ID_CURRENT;
    }

    public static long getSkuGroupId(Context context) {
        return SkuHelper.GROUP_ID;
    }

    /** The SKU's parent (its group). */
    public static long getSkuParentId(Context context) {
        return getSkuGroupId(context);
    }

    public static String getSkuName(Context context) {
        return SkuHelper.SKU_NAME;
    }

    public static long getTkSubjectId(Context context, long skuId) {
        return prefs(context).getLong("tk_subject_id_" + skuId, 0L);
    }

    public static void setTkSubjectId(Context context, long skuId, long subjectId) {
        prefs(context).edit().putLong("tk_subject_id_" + skuId, subjectId).apply();
    }

    public static String getTkSubjectName(Context context, long skuId, long subjectId) {
        return prefs(context).getString("tk_subject_name_" + skuId + "_" + subjectId, null);
    }

    public static void setTkSubjectName(Context context, long skuId, long subjectId, String name) {
        prefs(context).edit().putString("tk_subject_name_" + skuId + "_" + subjectId, name).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Path of the user's member-level icon ("" when none is stored). */
    public static String getMemberLevelIcon(Context context) {
        return prefs(context).getString("member_level_icon", "");
    }

    public static void setMemberLevelIcon(Context context, String iconPath) {
        prefs(context).edit().putString("member_level_icon", iconPath).apply();
    }
}
