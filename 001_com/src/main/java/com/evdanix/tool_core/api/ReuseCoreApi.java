package com.evdanix.tool_core.api;

import android.util.Log;

import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.BaseObserver;
import com.evdanix.tool_core.net.RxSchedulers;
import com.evdanix.tool_core.net.ServiceGenerator;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Calls shared by several modules. completeTasks reports that the user finished a task (e.g. 6 nickname
 * changed, 7 avatar changed, 4 shared) to the integral server.
 */
public class ReuseCoreApi {

    /** Where the fetched shared data is kept (preferences "reuse_core"). */
    public static final String PREFS = "reuse_core";
    public static final String KEY_CITY_JSON = "city_json";
    public static final String KEY_MAP_JSON = "map_json";
    public static final String KEY_JOB_LIST = "job_list";

    /** Told the job list (JSON) or that it could not be fetched. */
    public interface JobListCallback {
        void onSuccess(String json);

        void onFail();
    }

    interface DataApi {
        @FormUrlEncoded
        @POST("data/city")
        Observable<BaseModel<Object>> getCityJson(@Field("version") String version);

        @FormUrlEncoded
        @POST("data/map")
        Observable<BaseModel<Object>> getMapJson(@Field("version") String version);

        @FormUrlEncoded
        @POST("data/job-list")
        Observable<BaseModel<Object>> getJobList(@Field("ts") long time);
    }

    interface TaskApi {
        @FormUrlEncoded
        @POST("task/complete")
        Observable<BaseModel<String>> completeTask(@Field("userId") long userId, @Field("taskType") int taskType, @Field("extra") int extra);
    }

    public static void completeTasks(long userId, int taskType, int extra) {
        if (userId <= 0) {
            return;
        }
        ServiceGenerator.getIntegralService(TaskApi.class)
                .completeTask(userId, taskType, extra)
                .compose(RxSchedulers.<BaseModel<String>>compose())
                .subscribe(new BaseObserver<String>() {
                    @Override
                    public void onSuccess(String s) {
                        Log.i("ReuseCoreApi", "task " + taskType + " completed");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("ReuseCoreApi", "task " + taskType + " not reported: " + e);
                    }
                });
    }

    /** Fetches the city list (for the resume pickers) and keeps it as JSON. */
    public static void getCityJson() {
        fetch(ServiceGenerator.getService(DataApi.class).getCityJson(""), KEY_CITY_JSON, null);
    }

    /** Fetches the dictionary map (degrees, salaries...) and keeps it as JSON. */
    public static void getMapJson() {
        fetch(ServiceGenerator.getService(DataApi.class).getMapJson(""), KEY_MAP_JSON, null);
    }

    /**
     * Fetches the job list (at the given time) and keeps it as JSON; the callback, if any, gets it.
     * onlyWhenMissing skips the request when a list is kept already; notify says whether the
     * callback is told at all.
     */
    public static void getJobListByNet(long time, JobListCallback callback, boolean onlyWhenMissing, boolean notify) {
        if (onlyWhenMissing && !prefs().getString(KEY_JOB_LIST, "").isEmpty()) {
            return;
        }
        fetch(ServiceGenerator.getService(DataApi.class).getJobList(time), KEY_JOB_LIST, notify ? callback : null);
    }

    private static android.content.SharedPreferences prefs() {
        return unnamed.AppContextHolder.getContext().getSharedPreferences(PREFS, android.content.Context.MODE_PRIVATE);
    }

    private static void fetch(Observable<BaseModel<Object>> request, final String key, final JobListCallback callback) {
        request.compose(RxSchedulers.<BaseModel<Object>>compose())
                .subscribe(new BaseObserver<Object>() {
                    @Override
                    public void onSuccess(Object data) {
                        String json = new com.google.gson.Gson().toJson(data);
                        prefs().edit().putString(key, json).apply();
                        if (callback != null) {
                            callback.onSuccess(json);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("ReuseCoreApi", key + " not fetched: " + e);
                        if (callback != null) {
                            callback.onFail();
                        }
                    }
                });
    }
}
