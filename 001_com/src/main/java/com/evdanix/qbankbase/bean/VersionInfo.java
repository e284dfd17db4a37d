/*
 * Keeps the current sku and subject codes and names, two display switches, the channel and the
 * device id in one process-wide instance. Each value is cached in a field and persisted to the
 * "qbank-setting" preferences through SharePreUtil. Each getter reads preferences only while its
 * field still holds 0, an empty string or false, and each setter updates the field and writes the
 * value through. Subject keys end with the current sku code, so every sku keeps its own subject
 * code and name. Setting the sku clears the cached subject, so the next read loads the new sku's
 * values.
 */
package com.evdanix.qbankbase.bean;

import android.content.Context;
import android.text.TextUtils;

import com.evdanix.library.duia_utils.SharePreUtil;
import com.evdanix.qbanklib.api.LibConstants;

public class VersionInfo {

    private static VersionInfo versionInfo;
    private int subjectCode, skuCode;
    private Context mContext;
    private String skuName, subjectName;
    private boolean isShowZiXun, isShowQuestionButton;
    private String channel;
    private String deviceId;

    /**
     * Holds the application context, so the static instance does not keep the caller's activity
     * alive.
     */
    private VersionInfo(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * Created on the first call; later calls return the same instance and ignore their context.
     */
    public static VersionInfo getInstance(Context context) {
        if (versionInfo == null) {
            versionInfo = new VersionInfo(context);
        }
        return versionInfo;
    }

    /**
     * A stored or default 0 is never cached, so in that case each call reads preferences again.
     * Example: with sku 5 the key read is "subjectCode5".
     */
    public int getSubjectCode() {
        if (subjectCode == 0) {
            subjectCode = SharePreUtil.getIntData(mContext, "qbank-setting",
                    "subjectCode" + getSkuCode(), LibConstants.DEFAULT_SUBJECT);
        }
        return subjectCode;
    }

    public int getSkuCode() {
        if (skuCode == 0) {
            skuCode = SharePreUtil.getIntData(mContext, "qbank-setting",
                    "skuCode", LibConstants.DEFAULT_SKU);
        }
        return skuCode;
    }

    /**
     * Clears the cached subject code and name so their getters reload under the new sku's keys.
     * Call this before setSubjectCode or setSubjectName, since both build their keys from the
     * current sku.
     */
    public void setSkuCode(int skuCode) {
        this.skuCode = skuCode;
        subjectCode = 0;
        subjectName = "";
        SharePreUtil.saveIntData(mContext, "qbank-setting",
                "skuCode", skuCode);
    }

    public void setSubjectCode(int subjectCode) {
        this.subjectCode = subjectCode;
        SharePreUtil.saveIntData(mContext, "qbank-setting",
                "subjectCode" + getSkuCode(), subjectCode);
    }

    public String getSkuName() {
        if (TextUtils.isEmpty(skuName)) {
            skuName = SharePreUtil.getStringData(mContext, "qbank-setting",
                    "skuName", LibConstants.DEFAULT_SKU_NAME);
        }
        return skuName;
    }

    public void setSkuName(String skuName) {
        this.skuName = skuName;
        SharePreUtil.saveStringData(mContext, "qbank-setting",
                "skuName", skuName);
    }

    public String getSubjectName() {
        if (TextUtils.isEmpty(subjectName)) {
            subjectName = SharePreUtil.getStringData(mContext, "qbank-setting",
                    "subjectName" + getSkuCode(), LibConstants.DEFAULT_SUB_NAME);
        }
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
        SharePreUtil.saveStringData(mContext, "qbank-setting",
                "subjectName" + getSkuCode(), subjectName);
    }

    /**
     * Only true is cached. While the field is false, every call rereads the stored flag, whose
     * default is true.
     */
    public boolean isShowZiXun() {
        if (!isShowZiXun) {
            isShowZiXun = SharePreUtil.getBooleanData(mContext, "qbank-setting", "IS_SHOW_ZIXUN", true);
        }
        return isShowZiXun;
    }

    public void setShowZiXun(boolean showZiXun) {
        isShowZiXun = showZiXun;
        SharePreUtil.saveBooleanData(mContext, "qbank-setting", "IS_SHOW_ZIXUN", isShowZiXun);
    }

    /**
     * Same caching as isShowZiXun, but the stored default here is false, so an unset flag is read
     * from preferences on every call.
     */
    public boolean isShowQuestionButton() {
        if (!isShowQuestionButton) {
            isShowQuestionButton = SharePreUtil.getBooleanData(mContext, "qbank-setting", "IS_SHOW_QUESTION_BUTTON", false);
        }
        return isShowQuestionButton;
    }

    public void setShowQuestionButton(boolean showQuestionButton) {
        isShowQuestionButton = showQuestionButton;
        SharePreUtil.saveBooleanData(mContext, "qbank-setting", "IS_SHOW_QUESTION_BUTTON", isShowQuestionButton);
    }

    /**
     * An empty stored channel is never cached, so it is looked up again on each call; the same
     * holds for getDeviceId.
     */
    public String getChannel() {
        if (TextUtils.isEmpty(channel)) {
            channel = SharePreUtil.getStringData(mContext, "qbank-setting", "CHANNEL", "");
        }
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
        SharePreUtil.saveStringData(mContext, "qbank-setting", "CHANNEL", channel);
    }

    public String getDeviceId() {
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = SharePreUtil.getStringData(mContext, "qbank-setting", "DEVICEID", "");
        }
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
        SharePreUtil.saveStringData(mContext, "qbank-setting", "DEVICEID", deviceId);
    }
}
