package com.evdanix.bang.data;

import com.evdanix.bang.entity.resentity.MyScoreBean;
import com.evdanix.bang.entity.resentity.ResExamDateBean;
import com.evdanix.bang.entity.resentity.ResLessonBean;
import com.evdanix.bang.entity.resentity.ResLessonDetailBean;
import com.evdanix.bang.entity.resentity.ResMenuBean;
import com.evdanix.bang.entity.resentity.ResRadioBean;
import com.evdanix.bang.ui.home.bean.CompilationBean;
import com.evdanix.bang.ui.home.bean.LiveBean;
import com.evdanix.bang.ui.learn.bean.StudyEverydayPriceBean;
import com.evdanix.bang.ui.learn.bean.StudyFlashPurBean;
import com.evdanix.bang.ui.learn.bean.StudyVideoBean;
import com.evdanix.bangcore.http.BaseResponse;
import com.evdanix.bangcore.http.CodeResponse;

import java.util.List;

import io.reactivex.Observable;
import unnamed.AppContextHolder;
import unnamed.AppEnvironment;
import unnamed.LoginStateHelper;
import unnamed.MemberLevelUtils;

/**
 * The bang server calls of the radio, study and "me" tabs and of the WeChat follow pop-ups; each
 * returns the cold Observable of the request.
 */
public class BangRepository {

    private BangApi api() {
        return BangRetrofit.api();
    }

    private static int userId() {
        return (int) LoginStateHelper.getUserId();
    }

    public Observable<BaseResponse<List<ResRadioBean>>> getBestNewRadioList(int skuGroupId) {
        return api().getBestNewRadioList(skuGroupId);
    }

    public Observable<BaseResponse<List<ResRadioBean>>> getHighestListenRadioList(int skuGroupId) {
        return api().getHighestListenRadioList(skuGroupId);
    }

    public Observable<BaseResponse<List<CompilationBean>>> getRecommendCompilationList(int skuGroupId, int pageIndex, int pageSize, int type) {
        return api().getRecommendCompilationList(skuGroupId, pageIndex, pageSize, type);
    }

    public Observable<BaseResponse<List<ResRadioBean>>> getCompilationRadioList(long compilationId) {
        return api().getCompilationRadioList(compilationId);
    }

    public Observable<BaseResponse<List<ResLessonBean>>> getLessonList(int skuId, int appType, String types) {
        return api().getLessonList(skuId, appType, types);
    }

    public Observable<BaseResponse<List<ResLessonDetailBean>>> getselectCourseDetail(int courseId, int type) {
        return api().getselectCourseDetail(courseId, type);
    }

    public Observable<BaseResponse<List<LiveBean>>> getTodayLivingList(int skuId) {
        return api().getTodayLivingList(skuId, userId());
    }

    public Observable<BaseResponse<List<LiveBean>>> getRecentLivingList(int skuId) {
        return api().getRecentLivingList(skuId, userId());
    }

    public Observable<BaseResponse<StudyEverydayPriceBean>> getEverydayPrice(int skuId) {
        return api().getEverydayPrice(skuId, userId());
    }

    public Observable<BaseResponse<ResExamDateBean>> getExamDate(int skuId) {
        return api().getExamDate(skuId);
    }

    public Observable<BaseResponse<List<ResMenuBean>>> getMenuList(int skuId, int appType) {
        return api().getMenuList(skuId, appType, userId());
    }

    public Observable<BaseResponse<List<StudyVideoBean>>> getVideoList(int skuId) {
        return api().getVideoList(skuId);
    }

    public Observable<BaseResponse<StudyFlashPurBean>> getFlashPurchase(int skuId) {
        return api().getFlashPurchase(skuId);
    }

    public Observable<BaseResponse<String>> getMyReplyCount() {
        return api().getMyReplyCount(userId());
    }

    public Observable<BaseResponse<MyScoreBean>> getScoreStatus() {
        return api().getScoreStatus(userId());
    }

    /**
     * params: the RSA-encrypted, URL-encoded JSON {mobile, platform, appType}; data of the answer
     * is true when the user already follows (has the learning qualification).
     */
    public Observable<CodeResponse<Boolean>> getUserAddWxNew(String params, long timestamp) {
        return api().getUserAddWxNew(params, timestamp);
    }

    /**
     * data of the answer is the original id of the WeChat mini program to follow.
     */
    public Observable<CodeResponse<String>> getUserAddWxId() {
        return api().getUserAddWxId(AppEnvironment.getAppType(),
                (int) MemberLevelUtils.getSkuId(AppContextHolder.getContext()));
    }

    /**
     * Books the live class for the user, or cancels the booking when it is already booked; resInfo
     * of the answer is the booking state afterwards (1 booked, 0 not).
     */
    public Observable<BaseResponse<Integer>> subscribeLiving(int id, String liveId) {
        return api().subscribeLiving(userId(), id, liveId);
    }
}
