/*
 * Fetches the logged-in user's resume completion percent from the recruit server through a lazily
 * built Retrofit service whose base URL depends on the app environment. A user who is not logged
 * in gets noDataCallBack at once, without a request. Otherwise the response or failure is mapped
 * onto the three DataCallBack outcomes.
 */
package com.evdanix.recruit.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import unnamed.AppEnvironment;
import unnamed.LoginStateHelper;

/**
 * Calls of the recruit module that other modules use: the logged-in user's resume completion in percent.
 */
public final class ReuseRecruitApi {
    interface RecruitService {
        @FormUrlEncoded
        @POST("resume/g-progress")
        Call<JsonObject> getResumeProgress(@Field("userId") long userId);
    }

    private static RecruitService service;

    private ReuseRecruitApi() {
    }

    /**
     * The environment code picks one of two special hosts, and any other value uses the default
     * host. It is read only when the service is first built, so a later environment change does
     * not move a service that is already built.
     */
    static String getRecruitHost() {
        int env = AppEnvironment.getEnvironment();
        if (env == 127474) {
            return "https://recruit.test.example/";
        } else if (env == 193010) {
            return "https://recruit.rd.example/";
        }
        return "https://recruit.example/";
    }

    /**
     * Synchronized so that concurrent first calls build a single service; that instance is then
     * cached for all later requests.
     */
    private static synchronized RecruitService getService() {
        if (service == null) {
            service = new Retrofit.Builder()
                    .baseUrl(getRecruitHost())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(RecruitService.class);
        }
        return service;
    }

    /**
     * Asks the server for the resume progress of the logged-in user; the callback (may be null) gets the percent,
     * no data (not logged in, or no resume) or no network.
     */
    public static void getResumeProgress(final DataCallBack<Integer> callBack) {
        if (!LoginStateHelper.isLogin()) {
            if (callBack != null) {
                // b is false only on this path, where no request was made; every outcome that
                // comes from the server passes true.
                callBack.noDataCallBack(0, false);
            }
            return;
        }
        getService().getResumeProgress(LoginStateHelper.getUserId()).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (callBack == null) {
                    return;
                }
                JsonObject body = response.body();
                JsonElement resInfo = body == null ? null : body.get("resInfo");
                JsonElement state = body == null ? null : body.get("state");
                // Success needs state 0 and a non-null resInfo. For example, {state:0,resInfo:80}
                // gives 80, while an empty body, any other state or a JSON null resInfo all report
                // no data.
                if (state != null && state.getAsInt() == 0 && resInfo != null && !resInfo.isJsonNull()) {
                    callBack.successCallBack(resInfo.getAsInt(), 0, true);
                } else {
                    callBack.noDataCallBack(0, true);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (callBack != null) {
                    // Reached on transport failures such as no connection. An HTTP error status
                    // arrives in onResponse instead, with a null body, and ends as no data.
                    callBack.noNetCallBack(0, true);
                }
            }
        });
    }
}
