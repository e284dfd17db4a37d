package com.evdanix.notice.utils;

import com.evdanix.duiba.base_core.http.BaseModle;

import java.util.List;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Which of the stored important notices the server still holds valid.
 */
public interface NoticeApi {
    /** ids: the notice ids joined by ","; the answer lists the ids that are still valid. */
    @FormUrlEncoded
    @POST("jpush/getJpushAble")
    Observable<BaseModle<List<Integer>>> getJpushAble(@Field("ids") String ids);
}
