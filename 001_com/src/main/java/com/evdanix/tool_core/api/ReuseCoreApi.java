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
}
