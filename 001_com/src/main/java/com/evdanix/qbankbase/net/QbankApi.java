package com.evdanix.qbankbase.net;

import com.evdanix.duiba.base_core.http.BaseModle;
import com.evdanix.qbankbase.bean.AnswerSubmit;
import com.evdanix.qbankbase.bean.EmptyVo;
import com.evdanix.qbankbase.bean.Paper;
import com.evdanix.qbankbase.bean.QbankExamDate;
import com.evdanix.qbankbase.bean.Score;
import com.evdanix.qbankbase.bean.Title;
import com.evdanix.qbankbase.bean.TitleGroup;
import com.evdanix.qbankbase.bean.TitlesReport;
import com.evdanix.qbankbase.bean.TitlesReportAI;
import com.evdanix.qbankbase.bean.TitlesStatistic;
import com.evdanix.qbankbase.bean.QbankForceShareContentVo;
import com.evdanix.qbankbase.bean.QbankShareContentVo;
import com.evdanix.qbankbase.bean.QbankTimestamp;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Question bank requests that carry a request key (a per-request identity such as the paper's
 * creation time plus user and user paper id, or a digest of the uploaded rows) in the header
 * "requestKey"; bodies are JSON.
 */
public interface QbankApi {

    @POST("app/collect/submit")
    Observable<BaseModle<Object>> addTitleCollection(@Header("requestKey") String key, @Body Map<String, Object> map);

    @POST("app/feedback/title_error")
    Observable<BaseModle<BaseModle>> feedbackTitleError(@Header("requestKey") String key, @Body Map<String, Object> map);

    @POST("app/sync/user_papers")
    Observable<BaseModle<EmptyVo>> uploadUserPapers(@Header("requestKey") String key, @Body Map<String, Object> map);

    @POST("app/sync/title_collects")
    Observable<BaseModle<EmptyVo>> uploadTitleCollects(@Header("requestKey") String key, @Body Map<String, Object> map);

    @POST("app/sync/title_wrongs")
    Observable<BaseModle<EmptyVo>> uploadTitleWrongs(@Header("requestKey") String key, @Body Map<String, Object> map);

    /** A whole paper in groups (real, chapter, mock, contest...). */
    @POST("app/exam/paper")
    Observable<BaseModle<Paper<TitleGroup>>> getExam(@Header("requestKey") String key, @Body Map<String, Object> map);

    /** The placement test, for users who need not be signed in. */
    @POST("app/exam/anonymous_paper")
    Observable<BaseModle<Paper<TitleGroup>>> getAnonymousExam(@Header("requestKey") String key, @Body Map<String, Object> map);

    /** A flat list of titles (special, exam point, homework, wrong, collected...). */
    @POST("app/exam/titles")
    Observable<BaseModle<Paper<Title>>> getExamTitles(@Header("requestKey") String key, @Body Map<String, Object> map);

    @POST("app/exam/submit_placement")
    Observable<BaseModle<Paper<TitleGroup>>> submitPlacementExam(@Header("requestKey") String key, @Body AnswerSubmit submit);

    @POST("app/exam/submit")
    Observable<BaseModle<Paper<TitleGroup>>> submitExam(@Header("requestKey") String key, @Body AnswerSubmit submit);

    @POST("app/exam/submit_titles")
    Observable<BaseModle<Paper<Title>>> submitTitles(@Header("requestKey") String key, @Body AnswerSubmit submit);

    @POST("app/exam/record")
    Observable<BaseModle<TitlesReport>> getRecord(@Header("requestKey") String key, @Body Map<String, Object> map);

    /** Report of an AI homework (points and mastery). */
    @POST("app/exam/ai_record")
    Observable<BaseModle<TitlesReportAI>> getAiRecord(@Header("requestKey") String key, @Body Map<String, Object> map);

    @POST("app/exam/statistic_group")
    Observable<BaseModle<TitlesStatistic<TitleGroup>>> getGroupStatistic(@Header("requestKey") String key, @Body Map<String, Object> map);

    @POST("app/exam/statistic")
    Observable<BaseModle<TitlesStatistic<Title>>> getStatistic(@Header("requestKey") String key, @Body Map<String, Object> map);

    @GET("app/common/timestamp")
    Observable<QbankTimestamp> getTimestamp();

    @GET("app/share/force_content")
    Observable<QbankForceShareContentVo> getForceShareContent(@Query("appType") int appType, @Query("platform") int platform);

    @GET("app/share/content")
    Observable<QbankShareContentVo> getShareContent(@Query("appType") int appType, @Query("platform") int platform);

    /** The exam dates of the sku ("a") and subject ("b"): next exam, latest one, the user's choice and the options. */
    @POST("app/target/exam_date")
    Observable<BaseModle<QbankExamDate>> getTargetDate(@Header("requestKey") String key, @Body Map<String, Object> map);

    /** Stores the user's exam date ("c", -100 for no plan) of the sku and subject; "d" the options' type. */
    @POST("app/target/set_exam_date")
    Observable<BaseModle<Object>> setTargetDate(@Header("requestKey") String key, @Body Map<String, Object> map);

    /** The target scores of the sku ("a") and subject ("b"). */
    @POST("app/target/score")
    Observable<BaseModle<Score>> getTargetScore(@Header("requestKey") String key, @Body Map<String, Object> map);

    /** Stores the user's target score ("c") of the sku and subject. */
    @POST("app/target/set_score")
    Observable<BaseModle<Object>> setTargetScore(@Header("requestKey") String key, @Body Map<String, Object> map);
}
