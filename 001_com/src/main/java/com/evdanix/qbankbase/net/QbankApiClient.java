/*
 * Keeps one lazily built Retrofit for the question bank host, the two request interfaces created
 * from it, and a single CC video service. Each getter is synchronized and goes through retrofit(),
 * which compares the current environment's base URL with the one it was built for. When the URL
 * changes, it builds a new client and Retrofit and drops the cached interfaces so they are
 * recreated against the new host. The instance methods pass straight through to getApi().
 */
package com.evdanix.qbankbase.net;

import com.evdanix.duiba.base_core.http.HttpUrlUtils;
import com.evdanix.qbankbase.bean.QbankForceShareContentVo;
import com.evdanix.qbankbase.bean.QbankShareContentVo;
import com.evdanix.qbankbase.bean.QbankTimestamp;
import com.evdanix.qbankbase.manager.UserManager;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit holder of the question bank server (the tiku host of the current environment).
 */
public class QbankApiClient {

    /**
     * retrofit, retrofitBaseUrl, service and api change together under the class lock; service and
     * api are only valid for the Retrofit built on retrofitBaseUrl.
     */
    private static Retrofit retrofit;
    private static String retrofitBaseUrl;
    private static QbankService service;
    private static QbankApi api;
    private static QbankApiClient instance;

    private static synchronized Retrofit retrofit() {
        // Read on every call, so a switched environment takes effect at the next getter call.
        String baseUrl = HttpUrlUtils.Companion.getTiKuBaseUrl();
        if (retrofit == null || !baseUrl.equals(retrofitBaseUrl)) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(15, TimeUnit.SECONDS)
                    .writeTimeout(15, TimeUnit.SECONDS)
                    // The lists and reports are the signed-in user's: every request names the user.
                    .addInterceptor(chain -> {
                        // Read per request, so a sign-in or sign-out applies without rebuilding
                        // the client; a user id of 0 sends no userId header.
                        int userId = UserManager.getUserId();
                        return chain.proceed(userId == 0 ? chain.request()
                                : chain.request().newBuilder().header("userId", String.valueOf(userId)).build());
                    })
                    .build();
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
            // Resetting service and api here forces getService and getApi to recreate them on the
            // new Retrofit; otherwise they would keep calling the old host.
            retrofitBaseUrl = baseUrl;
            service = null;
            api = null;
        }
        return retrofit;
    }

    public static synchronized QbankService getService() {
        // retrofit() must run before the null check, because it may clear service.
        Retrofit r = retrofit();
        if (service == null) {
            service = r.create(QbankService.class);
        }
        return service;
    }

    public static synchronized QbankApi getApi() {
        Retrofit r = retrofit();
        if (api == null) {
            api = r.create(QbankApi.class);
        }
        return api;
    }

    private static CCVideoService ccVideoService;

    /** The CC video service (analysis videos), on its own host. */
    public static synchronized CCVideoService getCCVideoService() {
        // Not tied to the base URL, so an environment switch does not rebuild it.
        if (ccVideoService == null) {
            ccVideoService = new CCVideoService();
        }
        return ccVideoService;
    }

    public static synchronized QbankApiClient getInstance() {
        if (instance == null) {
            instance = new QbankApiClient();
        }
        return instance;
    }

    public Observable<QbankTimestamp> getTimestamp() {
        return getApi().getTimestamp();
    }

    public Observable<QbankForceShareContentVo> getForceShareContent(int appType, int platform) {
        return getApi().getForceShareContent(appType, platform);
    }

    public Observable<QbankShareContentVo> getShareContent(int appType, int platform) {
        return getApi().getShareContent(appType, platform);
    }
}
