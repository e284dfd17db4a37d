/*
 * Declares the question bank list and home POST requests, built by QbankApiClient.getService().
 * Every method first substitutes the path prefix into its URL template, then sends its map as the
 * JSON body and receives a BaseModle reply, which an ApiObserver can split into success and error.
 * The requests cover subjects, papers by city and year, collected and wrong titles, exam points,
 * the xq list and the knowledge recital lists.
 */
package com.evdanix.qbankbase.net;

import com.evdanix.duiba.base_core.http.BaseModle;
import com.evdanix.qbankbase.bean.ASList;
import com.evdanix.qbankbase.bean.CityList;
import com.evdanix.qbankbase.bean.CollectListVo;
import com.evdanix.qbankbase.bean.EmptyVo;
import com.evdanix.qbankbase.bean.ErrorListVo;
import com.evdanix.qbankbase.bean.ExampointListVo;
import com.evdanix.qbankbase.bean.ListYearVo;
import com.evdanix.qbankbase.bean.PaperList;
import com.evdanix.qbankbase.bean.Subject;
import com.evdanix.qbankbase.bean.UserSubjectStatistics;
import com.evdanix.qbankbase.bean.XqListVo;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * Question bank list and home requests. The first argument is the path prefix
 * (QbankApiPath.getPath()); the map (single-letter keys) is sent as a JSON body.
 */
public interface QbankService {

    /**
     * encoded = true inserts the prefix without percent-encoding. A prefix "a/b" therefore gives
     * "a/b/subject/home_list" relative to the base URL rather than "a%2Fb/subject/home_list".
     */
    @POST("{path}/subject/home_list")
    Observable<BaseModle<ASList<Subject>>> getHomeSubjectList(@Path(value = "path", encoded = true) String path, @Body Map<String, Object> map);

    @POST("{path}/subject/user_statistics")
    Observable<BaseModle<UserSubjectStatistics>> getUserSubjectStatistics(@Path(value = "path", encoded = true) String path, @Body Map<String, Object> map);

    /**
     * Each endpoint fixes its payload type, and Gson fills that type from the reply; a shape
     * mismatch surfaces as an error in the stream rather than as a bad state.
     */
    @POST("{path}/paper/city_list")
    Observable<BaseModle<CityList>> getCityList(@Path(value = "path", encoded = true) String path, @Body Map<String, Object> map);

    @POST("{path}/paper/year_list")
    Observable<BaseModle<ListYearVo>> getYearList(@Path(value = "path", encoded = true) String path, @Body Map<String, Object> map);

    @POST("{path}/paper/list")
    Observable<BaseModle<PaperList>> getPaperList(@Path(value = "path", encoded = true) String path, @Body Map<String, Object> map);

    @POST("{path}/collect/list")
    Observable<BaseModle<CollectListVo>> getCollectList(@Path(value = "path", encoded = true) String path, @Body Map<String, Object> map);

    /**
     * The payload type is Object, so Gson leaves it untyped: a tree of maps and lists, or null
     * when absent.
     */
    @POST("{path}/collect/submit")
    Observable<BaseModle<Object>> submitCollect(@Path(value = "path", encoded = true) String path, @Body Map<String, Object> map);

    @POST("{path}/wrong/list")
    Observable<BaseModle<ErrorListVo>> getErrorList(@Path(value = "path", encoded = true) String path, @Body Map<String, Object> map);

    /**
     * The EmptyVo payload carries nothing to read, so only the reply state tells the caller
     * whether clearing worked.
     */
    @POST("{path}/wrong/clear")
    Observable<BaseModle<EmptyVo>> clearErrorList(@Path(value = "path", encoded = true) String path, @Body Map<String, Object> map);

    @POST("{path}/exam_point/list")
    Observable<BaseModle<ExampointListVo>> getExamPointList(@Path(value = "path", encoded = true) String path, @Body Map<String, Object> map);

    /**
     * Shares ListYearVo with getYearList, so both year replies have the same shape.
     */
    @POST("{path}/exam_point/year_list")
    Observable<BaseModle<ListYearVo>> getExamPointYearList(@Path(value = "path", encoded = true) String path, @Body Map<String, Object> map);

    @POST("{path}/xq/list")
    Observable<BaseModle<XqListVo>> getXqList(@Path(value = "path", encoded = true) String path, @Body Map<String, Object> map);

    // Knowledge recital (lemmas of AI exam points); keys are the callers' own names.

    @POST("{path}/recite/point_list")
    Observable<BaseModle<com.evdanix.qbankbase.bean.AiExampointListVo>> getAiExampointList(@Path(value = "path", encoded = true) String path, @Body Map<String, Object> map);

    /**
     * The collect and rember endpoints come in pairs: the *_points requests return
     * AiCollectListVo, and the *_entries requests return ReciteCollectASVo.
     */
    @POST("{path}/recite/collect_points")
    Observable<BaseModle<com.evdanix.qbankbase.bean.AiCollectListVo>> getReciteCollectList(@Path(value = "path", encoded = true) String path, @Body Map<String, Object> map);

    @POST("{path}/recite/rember_points")
    Observable<BaseModle<com.evdanix.qbankbase.bean.AiCollectListVo>> getReciteRemberList(@Path(value = "path", encoded = true) String path, @Body Map<String, Object> map);

    @POST("{path}/recite/collect_entries")
    Observable<BaseModle<com.evdanix.qbankbase.bean.ReciteCollectASVo>> getReciteByAppCollect(@Path(value = "path", encoded = true) String path, @Body Map<String, Object> map);

    @POST("{path}/recite/rember_entries")
    Observable<BaseModle<com.evdanix.qbankbase.bean.ReciteCollectASVo>> getReciteByAppRember(@Path(value = "path", encoded = true) String path, @Body Map<String, Object> map);

    /**
     * The Integer payload is boxed and is null when the reply omits it, so unboxing it without a
     * check would throw.
     */
    @POST("{path}/recite/collect")
    Observable<BaseModle<Integer>> updateLemmaByCollect(@Path(value = "path", encoded = true) String path, @Body Map<String, Object> map);

    @POST("{path}/recite/rember")
    Observable<BaseModle<Integer>> updateLemmaByRember(@Path(value = "path", encoded = true) String path, @Body Map<String, Object> map);
}
