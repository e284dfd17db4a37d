/*
 * Declares what the ai_class module asks of a host app that supplies its own class list page. It
 * has the same methods as AiClassHomeCallBack from getMenuIdBySkuId onward, plus
 * getClassListFragment. It drops that interface's first six home-page calls, from
 * getClassListAdPosition to isClassFragmentShow.
 */
package com.evdanix.ai_class.frame;

import android.content.Context;

import com.evdanix.tool_core.entity.BannerEntity;

import java.util.List;

/**
 * What a host app answers for the ai_class module when it brings its own class list page (registered with AiClassFrameHelper.init).
 */
public interface CustomHomeCallBack {
    /**
     * Returns the page as a String rather than a Fragment instance; this interface does not say
     * how the module turns it into a page.
     */
    String getClassListFragment();

    long getMenuIdBySkuId(long skuId);

    int getCourseHomeAdPosition();

    String getSkuNameById(long skuId);

    List<Integer> getValidClassId();

    void jumpIntegralHomeAction();

    void jumpWxRemindAction();

    void jumpWxGZHBindAction();

    void jumpToQbankHome(long skuId);

    void jumpToVideoList(long skuId);

    void handleClassAdJump(Context context, int position, BannerEntity bannerEntity, String xnSource, String xnPosition, boolean isSetWx);

    boolean isSkuHasZx(long skuId);

    boolean isSkuHasSPTK(long skuId);

    boolean isSkuHasJF(long skuId);

    boolean isSkuHasBDC(long skuId);

    boolean isSkuHasBJGG(long skuId);

    String getWxOpenID();

    List<ClassListBean> handleCustomClassList(List<ClassListBean> classList);

    void resetTkSkuInfo(int type);

    void syncSkuInfo(long skuId);

    void resetTkSubjectData(int subjectId, String name, int type);

    void setClassReportRankNotice(String regisId);

    boolean isShowClassCheck();

    boolean isShowClassQBank();

    boolean isShowAgreement();

    boolean isShowClassVideo();
}
