package com.evdanix.tool_core.net;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import unnamed.AppEnvironment;

/**
 * Retrofit services for the account (login) server and the integral server; the host follows the app's
 * environment (127474 test, 193010 rd, else release).
 */
public final class ServiceGenerator {
    private static final Map<String, Retrofit> RETROFITS = new HashMap<>();

    private ServiceGenerator() {
    }

    public static <S> S getService(Class<S> serviceClass) {
        return retrofit(host("login.api")).create(serviceClass);
    }

    public static <S> S getIntegralService(Class<S> serviceClass) {
        return retrofit(host("integral.api")).create(serviceClass);
    }

    /** A service of the server at baseUrl (for modules whose hosts come from their own URL helpers). */
    public static <S> S getCustomService(String baseUrl, Class<S> serviceClass) {
        return retrofit(baseUrl).create(serviceClass);
    }

    /** e.g. "login.api" gives http://login.api.test.learnhub.example/ in the test environment. */
    public static String host(String name) {
        switch (AppEnvironment.getEnvironment()) {
            case 127474:
                return "http://" + name + ".test.learnhub.example/";
            case 193010:
                return "http://" + name + ".rd.learnhub.example/";
            default:
                return "http://" + name + ".learnhub.example/";
        }
    }

    private static synchronized Retrofit retrofit(String baseUrl) {
        Retrofit retrofit = RETROFITS.get(baseUrl);
        if (retrofit == null) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(15, TimeUnit.SECONDS)
                    .build();
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
            RETROFITS.put(baseUrl, retrofit);
        }
        return retrofit;
    }
}
