/*
 * Static helpers for the question-bank screens, grouped around a few shared mechanisms. Some turn
 * codes and numbers into display text or views: paper types, difficulty levels, difficulty stars,
 * illustrations and score strings. Others start other screens through implicit intents or a
 * broadcast, and only call startActivity once an activity resolves. Per-user times, per-sku
 * subject lists and VIP modules are stored in shared preferences, and papers are Java-serialized
 * into internal storage. The one piece of mutable static state is loadingDialog, which
 * showLoadingDialog creates, reuses and releases when the dialog is dismissed.
 */
package com.evdanix.qbankbase.filter;

import unnamed.AppContextHolder;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.LongSparseArray;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import com.evdanix.library.duia_utils.ScreenUtil;
import com.evdanix.library.duia_utils.SharePreUtil;
import com.evdanix.qbankbase.R;
import com.evdanix.qbankbase.manager.UserManager;
import com.evdanix.qbankbase.bean.Paper;
import com.evdanix.qbankbase.bean.QbankListFilterVo;
import com.evdanix.qbankbase.bean.Subject;
import com.evdanix.qbankbase.bean.Title;
import com.evdanix.qbankbase.bean.TitleGroup;
import com.evdanix.qbankbase.view.LoadingDialog;
import com.evdanix.qbanklib.api.LibConstants;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.tencent.mars.xlog.Log;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class QbankUtils {

    /**
     * 获取试卷类型的文字描述
     *
     * @param paperType 试卷类型
     * @return 试卷类型的文字描述
     */
    public static String paperTypeName(int paperType) {
        // Codes are matched exactly, so gaps such as 4, 6, 7 and 11, and any negative or larger
        // value, all fall through to the unknown label.
        if (paperType == 1) {
            return "家庭作业";
        } else if (paperType == 2) {
            return "章节测试";
        } else if (paperType == 3) {
            return "真题卷";
        } else if (paperType == 5) {
            return "押题卷";
        } else if (paperType == 8) {
            return "专项练习";
        } else if (paperType == 9) {
            return "模考大赛";
        } else if (paperType == 10) {
            return "考点练习";
        } else if (paperType == 12) {
            return "刷一刷";
        } else {
            return "未知试卷类型";
        }
    }

    /**
     * Adds one star ImageView per difficulty unit: 3 gives three stars, each with a 2dp right
     * margin, and 0 or a negative value leaves the layout empty. All stars share the same
     * LayoutParams instance.
     */
    public static void showDifficultyStars(int avgDifficulty, LinearLayout difficultyLayout, Context context) {
        LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParam.setMargins(0, 0, ScreenUtil.dip2px(context, 2.0F), 0);
        layoutParam.gravity = Gravity.CENTER_VERTICAL;
        // Clearing first keeps repeated calls on a reused layout, such as a recycled list row,
        // from piling up stars.
        difficultyLayout.removeAllViews();
        for (int i = 0; i < avgDifficulty; i++) {
            ImageView img = new ImageView(context);
            img.setImageResource(R.drawable.qbank_kd_xx_daynight);
            difficultyLayout.addView(img, layoutParam);
        }
    }

    /**
     * The default keeps the raw value visible, so 4 yields "未知4" and 0 yields "未知0".
     */
    public static String difficultyName(int difficulty) {
        String s = "未知" + difficulty;
        switch (difficulty) {
            case 1:
                s = "低";
                break;
            case 2:
                s = "中";
                break;
            case 3:
                s = "高";
                break;
        }
        return s;
    }

    /**
     * Builds new Answer objects that carry only the answer string and leave every other field at
     * its default. A null or empty input yields a new empty list, never null.
     */
    public static List<Title.Answer> copyAnswers(List<Title.Answer> answers) {
        List<Title.Answer> result = new ArrayList<>();
        if (null == answers || answers.size() == 0) {
            return result;
        }
        // Elements must be non-null, because getAnswer is called on each one.
        for (int i = 0; i < answers.size(); i++) {
            Title.Answer answerObj = new Title.Answer();
            String answerStr = answers.get(i).getAnswer();
            answerObj.setAnswer(answerStr);
            result.add(answerObj);
        }
        return result;
    }

    //没有任何一个非空答案时返回true
    public static boolean isAnswerListEmpty(List<Title.Answer> answers) {
        if (answers == null || answers.size() == 0) {
            return true;
        }
        Iterator<Title.Answer> iterator = answers.iterator();
        while (iterator.hasNext()) {
            Title.Answer answer = iterator.next();
            // Null entries and zero-length strings are skipped, but a whitespace-only answer such
            // as " " counts as filled, because TextUtils.isEmpty checks only null and length.
            if (answer != null && !TextUtils.isEmpty(answer.getAnswer())) {
                return false;
            }
        }
        return true;
    }

    /**
     * Removes at most one leading <p> and one trailing </p>, then one leading <br>, then a
     * trailing <br> or </br>. The order lets "<p>a<br></p>" lose </p> first, which exposes the
     * trailing <br>, so the result is "a". Null or empty input is returned unchanged.
     */
    public static String stripParagraphTags(String input) {
        String output = input;
        if ((!TextUtils.isEmpty(output)) && output.startsWith("<p>")) {
            output = output.replaceFirst("<p>", "");
        }
        if ((!TextUtils.isEmpty(output)) && output.endsWith("</p>")) {
            output = output.substring(0, output.length() - 4);
        }
        if ((!TextUtils.isEmpty(output)) && output.startsWith("<br>")) {
            output = output.replaceFirst("<br>", "");
        }
        if ((!TextUtils.isEmpty(output)) && output.endsWith("<br>")) {
            output = output.substring(0, output.length() - 4);
        }
        // This runs on the already trimmed string, so "x</br>" becomes "x", but "x</br><br>" only
        // loses its last tag.
        if ((!TextUtils.isEmpty(output)) && output.endsWith("</br>")) {
            output = output.substring(0, output.length() - 5);
        }
        return output;
    }

    /**
     * Shared by showLoadingDialog. It stays non-null only until a dialog created there is
     * dismissed, because that dialog's dismiss listener resets it.
     */
    @SuppressLint("StaticFieldLeak")
    private static LoadingDialog loadingDialog;

    //动画显示Float变化
    public static void animateFloat(float minFloat, float maxFloat, int durations, ValueAnimator.AnimatorUpdateListener listener) {
        // Starts at once on the calling thread's animator, easing out from minFloat to maxFloat
        // over durations milliseconds, and the listener reads each value via getAnimatedValue.
        ValueAnimator mValueAnimator = ValueAnimator.ofFloat(minFloat, maxFloat);
        mValueAnimator.addUpdateListener(listener);
        mValueAnimator.setDuration(durations);
        mValueAnimator.setInterpolator(new DecelerateInterpolator());
        mValueAnimator.start();
    }

    //设置窗口透明度，非完全不透明时让背景变暗
    public static void setWindowAlpha(Window window, float alpha) {
        // Only an alpha of exactly 1 removes the dim flag, and every other value, including above
        // 1, dims what lies behind. The changed attributes take effect only after setAttributes is
        // called.
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = alpha;
        if (alpha == 1) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        window.setAttributes(lp);
    }

    public static int pickIllustration(int index) {
        int[] ills = {
                R.drawable.qbank_xq_1,
                R.drawable.qbank_xq_2,
                R.drawable.qbank_xq_3,
                R.drawable.qbank_xq_4,
                R.drawable.qbank_xq_5,
                R.drawable.qbank_xq_6,
                R.drawable.qbank_xq_7,
                R.drawable.qbank_xq_8,
                R.drawable.qbank_xq_9,
                R.drawable.qbank_xq_10,
                R.drawable.qbank_xq_11,
                R.drawable.qbank_xq_12,
                R.drawable.qbank_xq_13,
                R.drawable.qbank_xq_14,
                R.drawable.qbank_xq_15,
                R.drawable.qbank_xq_16,
                R.drawable.qbank_xq_17,
                R.drawable.qbank_xq_18,
                R.drawable.qbank_xq_19,
                R.drawable.qbank_xq_20,
                R.drawable.qbank_xq_21,
                R.drawable.qbank_xq_22,
                R.drawable.qbank_xq_23,
                R.drawable.qbank_xq_24,
                R.drawable.qbank_xq_25,
                R.drawable.qbank_xq_26,
                R.drawable.qbank_xq_27,
                R.drawable.qbank_xq_28,
                R.drawable.qbank_xq_29,
                R.drawable.qbank_xq_30,
                R.drawable.qbank_xq_31,
                R.drawable.qbank_xq_32,
                R.drawable.qbank_xq_33,
                R.drawable.qbank_xq_34,
                R.drawable.qbank_xq_35,
                R.drawable.qbank_xq_36

        };
        // Wraps the index over the 36 drawables, so 37 gives 1 and therefore qbank_xq_2. The index
        // must be non-negative, because Java's % keeps the sign and -1 % 36 is -1.
        index = index % ills.length;
        return ills[index];
    }

    public static void launchLoginAction(Context context) {
        // The login URI comes from a string resource formatted with this app's package name, so
        // each host app can route its own login screen.
        String loginTemplate = context.getString(R.string.qbank_login_action, context.getPackageName());
        Intent loginIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(loginTemplate));
        Bundle bundle = new Bundle();
        bundle.putString("task", "finish");
        loginIntent.putExtra("scheme", bundle);
        // This replaces the ACTION_VIEW set by the constructor, so resolution matches on the app's
        // package name as the action, plus the URI data.
        loginIntent.setAction(AppContextHolder.getInstance().getPackageName());
        // Resolving first means that when no activity handles the intent, nothing happens instead
        // of an ActivityNotFoundException.
        if (loginIntent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(loginIntent);
        }
    }

    public static void broadcastOpenConsult(Context context, String jiucuoContent) {
        Intent intent = new Intent();
        // The action is prefixed with the package name, so only receivers registered for this
        // app's action get it. The extra is attached only for non-empty content.
        intent.setAction(context.getApplicationInfo().packageName + ".qBankOpenZiXun");//过滤器的功能
        if (!TextUtils.isEmpty(jiucuoContent)) {
            intent.putExtra("QBANK_XN_SOURCE", jiucuoContent);
        }
        context.sendBroadcast(intent);
        Log.e("QBankLog", "startXN");
    }

    /**
     * The key is username plus "_CURRENT_TIME", so each user has a separate value, and a null
     * username becomes "null_CURRENT_TIME". getCurrentTime returns 0 when nothing was saved.
     */
    public static void saveCurrentTime(Context context,String username, long current) {
        SharePreUtil.saveLongData(context, username+"_CURRENT_TIME", current);
    }

    public static void saveCurrentTimeNow(Context context,String username) {
        saveCurrentTime(context,username, System.currentTimeMillis());
    }

    public static long getCurrentTime(Context context,String username) {
        return SharePreUtil.getLongData(context, username+"_CURRENT_TIME", 0L);
    }

    /**
     * 反射获取Resources中的DrawableCache并清除资源图片缓存
     */
    public static void clearDrawableCache(Resources resources) {
        // Reads the private mDrawableCache field of Resources by reflection, clears it and then
        // asks for a collection. Any failure, such as a missing field, another type or null, is
        // caught and printed, so the call never throws.
        try {
            Field field = Resources.class.getDeclaredField("mDrawableCache");
            field.setAccessible(true);
            LongSparseArray o = (LongSparseArray) field.get(resources);
            o.clear();
            System.gc();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses the string as a double and rewrites it only when it is whole, so "85.0" gives "85"
     * and "85.5" is returned as is. Non-numeric text throws NumberFormatException, and values
     * beyond int range are clamped by the cast, so "3e10" gives "2147483647".
     */
    public static String formatIntegerString(String numberStr) {
        //判断分数是否是整数
        double avgScore = Double.parseDouble(numberStr);
        if (avgScore % 1 == 0) {
            numberStr = "" + (int) avgScore;
        }
        return numberStr;
    }

    public static String formatDoubleString(double n) {
        String str = String.valueOf(n);
        // String.valueOf(90.0) is "90.0", which becomes "90". Scientific forms such as "1.0E10" do
        // not end in ".0" and stay unchanged.
        if (str.endsWith(".0")) {
            str = str.substring(0, str.length() - 2);
        }
        return str;
    }

    /**
     * Reuses the current dialog, so a second call while it is showing does not stack another one.
     * The context passed to later calls is ignored until the dialog is dismissed. The listener and
     * the cancelable flag are set again on every call.
     */
    public static void showLoadingDialog(Context context) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(context);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
        loadingDialog.setCancelable(true);
        loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Dropping the reference lets the next call build a fresh dialog from the caller's
                // context.
                loadingDialog = null;
            }
        });
    }
    public static void openTopicDetail(Context context, long topicId, long topicExeTiId, int topicExeTiNo) {
        Intent openIntent = new Intent(context.getPackageName(),
                Uri.parse("launch://" + getAppType(context) + ".TopicDetailActivity"));
        openIntent.putExtra("topicId", topicId);
        openIntent.putExtra("topicExeTiId", topicExeTiId);
        openIntent.putExtra("topicExeTiNo", topicExeTiNo);
        if (openIntent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(openIntent);
        }
        com.umeng.a.c.b(context, "qbank_start_liaoyiliao");
    }

    /**
     * Reads the integer manifest meta-data "appType". It returns 0 when the key is missing, and
     * also when any exception occurs, including a null metaData bundle.
     */
    public static int getAppType(Context context) {
        int appId = 0;
        try {
            PackageManager manager = context.getPackageManager();
            ApplicationInfo info = manager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            appId = info.metaData.getInt("appType");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return appId;
    }
    /**
     * 根据不同的skuCode存储科目list
     *
     * @param subjectList 科目列表
     * @param context     上下文（为了获取sp值）
     */
    public static void saveSubjectList(List<Subject> subjectList, Context context) {
        // The key is the current skuCode plus "_SUBJECT_LIST". A null list leaves the stored value
        // untouched, while an empty list is stored as "[]".
        if (subjectList != null) {
            String subjectListString = new Gson().toJson(subjectList);
            SharePreUtil.saveStringData(context, UserManager.getVersionInfo().getSkuCode()+"_SUBJECT_LIST", subjectListString);
        }
    }
    /**
     * 根据skuCode读取存储的科目列表
     *
     * @param context 上下文（为了获取sp值）
     * @return 返回当前skuCode保存的list
     */
    public static List<Subject> loadSubjectList(Context context) {
        // Returns null when nothing is stored for the current sku or the JSON is malformed, and
        // returns an empty list for "[]". It reads the sku current at call time, so changing sku
        // switches lists.
        String subjectListString = SharePreUtil.getStringData(context, UserManager.getVersionInfo().getSkuCode()+"_SUBJECT_LIST", "");
        List<Subject> subjectList = null;
        if (!TextUtils.isEmpty(subjectListString)) {
            try {
                Type type = new TypeToken<List<Subject>>() {
                }.getType();
                subjectList = new Gson().fromJson(subjectListString, type);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
        return subjectList;

    }
    /**
     * Parses the filter definitions from a JSON string resource. Only for a non-VIP user, with
     * ONLY_VIP_CAN_SEE_REAL set, are type-3 items dropped into a fresh list. Otherwise the parsed
     * list itself is returned.
     */
    public static ArrayList<QbankListFilterVo.FilterItem> getFilterList(Context context) {
        ArrayList<QbankListFilterVo.FilterItem> realList = new ArrayList<>();
        realList.clear();
        String filterListStr = context.getResources().getString(R.string.qbank_filter_list_json);
        QbankListFilterVo listFilterVo = new Gson().fromJson(filterListStr, QbankListFilterVo.class);
        if((!UserManager.isVip()) && LibConstants.ONLY_VIP_CAN_SEE_REAL){
            List<QbankListFilterVo.FilterItem> fullList = listFilterVo.getList();
            for (QbankListFilterVo.FilterItem filterItem : fullList) {
                if (filterItem.getType() != 3) {
                    realList.add(filterItem);
                }
            }
        }else{
            realList = listFilterVo.getList();
        }
        return realList;
    }

    /**
     * Works like getFilterList, but reads the test-record filter JSON resource, with the same rule
     * for dropping type 3.
     */
    public static ArrayList<QbankListFilterVo.FilterItem> getTestRecordFilterList(Context context) {
        ArrayList<QbankListFilterVo.FilterItem> realList = new ArrayList<>();
        realList.clear();
        String filterListStr = context.getResources().getString(R.string.qbank_filter_list_test_record_json);
        QbankListFilterVo listFilterVo = new Gson().fromJson(filterListStr, QbankListFilterVo.class);
        if((!UserManager.isVip()) && LibConstants.ONLY_VIP_CAN_SEE_REAL){
            List<QbankListFilterVo.FilterItem> fullList = listFilterVo.getList();
            for (QbankListFilterVo.FilterItem filterItem : fullList) {
                if (filterItem.getType() != 3) {
                    realList.add(filterItem);
                }
            }
        }else{
            realList = listFilterVo.getList();
        }
        return realList;
    }

    /**
     * Java-serializes the whole paper to files/qbank_result_<paperId>.txt, so paper 42 goes to
     * ".../files/qbank_result_42.txt" and saving the same id overwrites it. The paper and
     * everything it references must be Serializable. Any exception makes the method return ""
     * instead of the path.
     */
    public static String savePaper(Context context, Paper<TitleGroup> paper) {

        String realFileName = "qbank_result_" + paper.getPaperId() + ".txt";
        String realFilePath = context.getFilesDir().getAbsolutePath() + File.separator;// 获取缓存文件夹

        String result = realFilePath + realFileName;
        try {
            File realFileDir = new File(realFilePath);
            if (!realFileDir.exists()) {
                realFileDir.mkdirs();
            }

            File cacheFile = new File(result);
            FileOutputStream fos = new FileOutputStream(cacheFile);
            ObjectOutputStream oos = new ObjectOutputStream(fos);
            oos.writeObject(paper);
            fos.close();
        } catch (Exception ee) {
            ee.printStackTrace();
            result = "";
            Log.e("QBankLog", "savePaper-Exception: " + ee.getMessage());
        }

        // On failure this logs the empty path.
        Log.e("QBankLog", "savePaper-Path: " + result);
        return result;
    }

    public static long getTopicId(){
        // Reads QBANK_TOPIC_ID from the "qbank-setting" preferences with the application context,
        // and returns 0 when it is absent.
        return SharePreUtil.getLongData(AppContextHolder.getInstance(), "qbank-setting", "QBANK_TOPIC_ID", 0);
    }

    /**
     * Tells a signed-out user that the action needs signing in, with a button that starts the
     * login (launchLoginAction). audit names where the request came from, for the analytics event.
     */
    public static void showNeedLoginDialog(final Context context, String audit) {
        // The analytics event is sent before the dialog appears, whatever the user then picks. The
        // cancel button has no listener, so it only dismisses the dialog.
        MobclickAgent.onEvent(context, "qbank_need_login", audit);
        new AlertDialog.Builder(context)
                .setMessage("登录后才能使用此功能")
                .setNegativeButton("取消", null)
                .setPositiveButton("去登录", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        launchLoginAction(context);
                    }
                })
                .show();
    }

    /**
     * Stores the VIP modules of the current subject (their ids already turned into paper types)
     * under the current sku and subject.
     */
    public static void saveVipModuleList(List<Subject.Module> modules, Context context) {
        // The key is "QBANK_VIP_MODULE_LIST" followed directly by skuCode and subjectCode, with no
        // separator. A null list is stored as the JSON text "null".
        SharePreUtil.saveStringData(context, "qbank-setting",
                "QBANK_VIP_MODULE_LIST" + UserManager.getVersionInfo().getSkuCode() + UserManager.getVersionInfo().getSubjectCode(),
                new Gson().toJson(modules));
    }

    /** Whether real papers are shaded until the user shares once. */
    public static boolean getForceShareEnable() {
        return LibConstants.NEED_SHARE;
    }
}
