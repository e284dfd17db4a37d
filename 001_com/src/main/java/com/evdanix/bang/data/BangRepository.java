package com.evdanix.bang.data;

import com.evdanix.bang.entity.resentity.MyScoreBean;
import com.evdanix.bang.entity.resentity.PostGeneralBean;
import com.evdanix.bang.entity.resentity.TopicVote;
import com.evdanix.bang.ui.home.bean.NewBangHottestAdvertiseInfo;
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
import com.evdanix.bang.utils.AppUtils;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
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
    /** Public key of the guide server (same as in GetLearningUtils). */
    private static final String GUIDE_PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCJGTIkIs1Xb5IWZzIwKSEVXwIYUkcOF29TSGNyWwaMLvm83KPcE5CTkUMa7uW3L47TqEt6M6hdqzMCYauxHzOGHjxFWhz1vuZnjC2liLLYcS3m+8Hb7sTaf+oVljf4reE18wcHku0ZRvh/ZG0xLOXBl2BfycM9TCz0M0pv0XScAwIDAQAB";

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

    /** The follow question for the logged-in user, asked now. */
    public Observable<CodeResponse<Boolean>> getUserAddWxNew() {
        return getUserAddWxNew(buildWxParams(), System.currentTimeMillis());
    }

    /**
     * The request value of the follow question: JSON {mobile, platform 1, appType}, RSA-encrypted
     * with the guide server's public key (the one GetLearningUtils uses) and URL-encoded.
     */
    private static String buildWxParams() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("mobile", LoginStateHelper.getMobile());
        params.put("platform", 1);
        params.put("appType", AppEnvironment.getAppType());
        String encrypted = AppUtils.encryptWithRSA(new Gson().toJson(params), AppEnvironment.rsaPublicKey(GUIDE_PUBLIC_KEY));
        try {
            return URLEncoder.encode(encrypted, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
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

    /** Forum topics of the home feed of a SKU group; kind 1 recommended news, 2 latest activities, 3 exam posts. */
    public Observable<BaseResponse<List<PostGeneralBean>>> getHomeTopicList(int skuGroupId, int kind) {
        return api().getHomeTopicList(skuGroupId, kind, userId());
    }

    /** The topics of one compilation, page by page (pageIndex from 1). */
    public Observable<BaseResponse<List<PostGeneralBean>>> getCompilationTopicList(long compilationId, int pageIndex, int pageSize) {
        return api().getCompilationTopicList(compilationId, pageIndex, pageSize, userId());
    }

    /** The head of one compilation (picture, title, summary, week). */
    public Observable<BaseResponse<CompilationBean>> getCompilationDetail(long compilationId) {
        return api().getCompilationDetail(compilationId);
    }

    /** Casts the user's vote for one option of a topic's vote; resInfo is the vote afterwards. */
    public Observable<BaseResponse<TopicVote>> voteCast(long topicId, String option) {
        return api().voteCast(userId(), topicId, option);
    }

    /** The home feed's hover advert of a SKU group; none when resInfo is null. */
    public Observable<BaseResponse<NewBangHottestAdvertiseInfo>> getRecommendPopAdv(int skuGroupId) {
        return api().getRecommendPopAdv(skuGroupId, AppEnvironment.getAppType());
    }

    /**
     * The forum's special topics of kind t (1: radio) of a SKU group, newest first: len of them
     * older than the topic lastTopicId (0: from the newest).
     */
    public Observable<BaseResponse<List<ResRadioBean>>> getTopicListSpecial(long userId, long skuGroupId, int t, long lastTopicId, int len) {
        return BangRetrofit.forumApi().getTopicListSpecial(userId, skuGroupId, t, lastTopicId, len);
    }
}
