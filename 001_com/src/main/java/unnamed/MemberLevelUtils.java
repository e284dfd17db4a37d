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

    /** Whether the current SKU offers the consult (咨询) service; off unless stored for the SKU. */
    public static boolean getSkuZxStatus(Context context) {
        return prefs(context).getBoolean("sku_zx_status_" + getSkuId(context), false);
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

    /** Icon paths of the member levels by level ("1".."6"), or null when none are stored. */
    public static java.util.Map<String, String> getLevelIconList(Context context) {
        String json = prefs(context).getString("level_icon_list", null);
        if (json == null) {
            return null;
        }
        return new com.google.gson.Gson().fromJson(json,
                new com.google.gson.reflect.TypeToken<java.util.Map<String, String>>() { }.getType());
    }

    public static void setLevelIconList(Context context, java.util.Map<String, String> icons) {
        prefs(context).edit().putString("level_icon_list", new com.google.gson.Gson().toJson(icons)).apply();
    }
}
