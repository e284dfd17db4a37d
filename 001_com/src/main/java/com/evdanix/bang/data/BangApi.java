package com.evdanix.bang.data;

import com.evdanix.bang.entity.bean.MockState;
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
import com.evdanix.bang.entity.resentity.MyScoreBean;
import com.evdanix.bang.entity.resentity.PostGeneralBean;
import com.evdanix.bang.entity.resentity.TopicVote;
import com.evdanix.bang.ui.home.bean.NewBangHottestAdvertiseInfo;
import com.evdanix.bangcore.http.BaseResponse;
import com.evdanix.bangcore.http.CodeResponse;

import java.util.List;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * The bang server's endpoints. The Domain-Name header picks the host (see ApplicatonDelegate
 * initRetrofitUrlManager): BANG_HEADER the bang server, KETANG_HEADER the course (ketang) server,
 * BARSURL_GUIDE_API the guide server of the WeChat follow pop-ups.
 */
public interface BangApi {

    //趋势榜
    @Headers("Domain-Name: BANG_HEADER")
    @POST("radio/bestNewList")
    @FormUrlEncoded
    Observable<BaseResponse<List<ResRadioBean>>> getBestNewRadioList(@Field("skuGroupId") int skuGroupId);

    //收听最多
    @Headers("Domain-Name: BANG_HEADER")
    @POST("radio/highestListenList")
    @FormUrlEncoded
    Observable<BaseResponse<List<ResRadioBean>>> getHighestListenRadioList(@Field("skuGroupId") int skuGroupId);

    //精选专辑
    @Headers("Domain-Name: BANG_HEADER")
    @POST("compilation/recommendList")
    @FormUrlEncoded
    Observable<BaseResponse<List<CompilationBean>>> getRecommendCompilationList(@Field("skuGroupId") int skuGroupId,
                                                                              @Field("pageIndex") int pageIndex,
                                                                              @Field("pageSize") int pageSize,
                                                                              @Field("type") int type);

    //专辑里的电台
    @Headers("Domain-Name: BANG_HEADER")
    @POST("compilation/radioList")
    @FormUrlEncoded
    Observable<BaseResponse<List<ResRadioBean>>> getCompilationRadioList(@Field("compilationId") long compilationId);

    //推荐课程
    @Headers("Domain-Name: BANG_HEADER")
    @POST("course/lessonList")
    @FormUrlEncoded
    Observable<BaseResponse<List<ResLessonBean>>> getLessonList(@Field("skuId") int skuId,
                                                               @Field("appType") int appType,
                                                               @Field("types") String types);

    //课程详情（章节）
    @Headers("Domain-Name: BANG_HEADER")
    @POST("course/selectCourseDetail")
    @FormUrlEncoded
    Observable<BaseResponse<List<ResLessonDetailBean>>> getselectCourseDetail(@Field("courseId") int courseId,
                                                                             @Field("type") int type);

    //今日直播
    @Headers("Domain-Name: KETANG_HEADER")
    @POST("living/todayList")
    @FormUrlEncoded
    Observable<BaseResponse<List<LiveBean>>> getTodayLivingList(@Field("skuId") int skuId,
                                                               @Field("userId") int userId);

    //近期直播
    @Headers("Domain-Name: KETANG_HEADER")
    @POST("living/recentList")
    @FormUrlEncoded
    Observable<BaseResponse<List<LiveBean>>> getRecentLivingList(@Field("skuId") int skuId,
                                                                @Field("userId") int userId);

    //每日一练
    @Headers("Domain-Name: BANG_HEADER")
    @POST("practice/everyday")
    @FormUrlEncoded
    Observable<BaseResponse<StudyEverydayPriceBean>> getEverydayPrice(@Field("skuId") int skuId,
                                                                     @Field("userId") int userId);

    //考试倒计时
    @Headers("Domain-Name: BANG_HEADER")
    @POST("exam/examDate")
    @FormUrlEncoded
    Observable<BaseResponse<ResExamDateBean>> getExamDate(@Field("skuId") int skuId);

    //入口图标
    @Headers("Domain-Name: BANG_HEADER")
    @POST("menu/list")
    @FormUrlEncoded
    Observable<BaseResponse<List<ResMenuBean>>> getMenuList(@Field("skuId") int skuId,
                                                           @Field("appType") int appType,
                                                           @Field("userId") int userId);

    //视频课
    @Headers("Domain-Name: KETANG_HEADER")
    @POST("video/recommendList")
    @FormUrlEncoded
    Observable<BaseResponse<List<StudyVideoBean>>> getVideoList(@Field("skuId") int skuId);

    //秒杀
    @Headers("Domain-Name: BANG_HEADER")
    @POST("flash/current")
    @FormUrlEncoded
    Observable<BaseResponse<StudyFlashPurBean>> getFlashPurchase(@Field("skuId") int skuId);

    //我的未读回复数
    @Headers("Domain-Name: BANG_HEADER")
    @POST("reply/unreadCount")
    @FormUrlEncoded
    Observable<BaseResponse<String>> getMyReplyCount(@Field("userId") int userId);

    //积分与勋章
    @Headers("Domain-Name: BANG_HEADER")
    @POST("user/score")
    @FormUrlEncoded
    Observable<BaseResponse<MyScoreBean>> getScoreStatus(@Field("userId") int userId);

    //模拟考状态
    @Headers("Domain-Name: KETANG_HEADER")
    @POST("mock/state")
    @FormUrlEncoded
    Observable<BaseResponse<MockState>> getMockState(@Field("skuId") int skuId,
                                                    @Field("userId") int userId);

    //是否已关注（领学）
    @Headers("Domain-Name: BARSURL_GUIDE_API")
    @POST("wx/userAddWxNew")
    @FormUrlEncoded
    Observable<CodeResponse<Boolean>> getUserAddWxNew(@Field(value = "params", encoded = true) String params,
                                                      @Field("timestamp") long timestamp);

    //关注公众号的原始id
    @Headers("Domain-Name: BARSURL_GUIDE_API")
    @POST("wx/userAddWxId")
    @FormUrlEncoded
    Observable<CodeResponse<String>> getUserAddWxId(@Field("appType") int appType,
                                                    @Field("skuId") int skuId);

    //预约直播公开课（已预约则取消）: resInfo is the user's booking state afterwards (1 booked, 0 not)
    @Headers("Domain-Name: KETANG_HEADER")
    @POST("living/subscribe")
    @FormUrlEncoded
    Observable<BaseResponse<Integer>> subscribeLiving(@Field("userId") int userId,
                                                      @Field("id") int id,
                                                      @Field("liveId") String liveId);

    //首页帖子（1 帮主推荐 2 最新活动 3 备考帖子）
    @Headers("Domain-Name: BANG_HEADER")
    @POST("topic/homeList")
    @FormUrlEncoded
    Observable<BaseResponse<List<PostGeneralBean>>> getHomeTopicList(@Field("skuGroupId") int skuGroupId,
                                                                    @Field("kind") int kind,
                                                                    @Field("userId") int userId);

    //专辑里的帖子
    @Headers("Domain-Name: BANG_HEADER")
    @POST("compilation/topicList")
    @FormUrlEncoded
    Observable<BaseResponse<List<PostGeneralBean>>> getCompilationTopicList(@Field("compilationId") long compilationId,
                                                                           @Field("pageIndex") int pageIndex,
                                                                           @Field("pageSize") int pageSize,
                                                                           @Field("userId") int userId);

    //专辑详情
    @Headers("Domain-Name: BANG_HEADER")
    @POST("compilation/detail")
    @FormUrlEncoded
    Observable<BaseResponse<CompilationBean>> getCompilationDetail(@Field("compilationId") long compilationId);

    //投票
    @Headers("Domain-Name: BANG_HEADER")
    @POST("topic/voteCast")
    @FormUrlEncoded
    Observable<BaseResponse<TopicVote>> voteCast(@Field("userId") int userId,
                                                @Field("topicId") long topicId,
                                                @Field("option") String option);

    //首页悬浮广告
    @Headers("Domain-Name: BANG_HEADER")
    @POST("ad/hoverAd")
    @FormUrlEncoded
    Observable<BaseResponse<NewBangHottestAdvertiseInfo>> getRecommendPopAdv(@Field("skuGroupId") int skuGroupId,
                                                                            @Field("appType") int appType);

    //论坛的特训话题列表（t: 1 电台），按 id 倒序，mid 之前的 len 条；论坛服务器（BangRetrofit.forumApi）
    @POST("share/g-st-list")
    @FormUrlEncoded
    Observable<BaseResponse<List<ResRadioBean>>> getTopicListSpecial(@Field("uid") long uid,
                                                                     @Field("gid") long gid,
                                                                     @Field("t") int t,
                                                                     @Field("mid") long mid,
                                                                     @Field("len") int len);
}
