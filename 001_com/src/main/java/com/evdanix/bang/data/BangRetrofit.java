/*
 * Builds, on first use, the two BangApi clients and then keeps them for the rest of the process.
 * api() goes to the bang server, and a RetrofitUrlManager-wrapped client sends each request to the
 * host its Domain-Name header names. forumApi() goes to the forum server's base URL without domain
 * switching. Both lock on the class and use double-checked creation over volatile fields.
 */
package com.evdanix.bang.data;

import com.evdanix.bang.utils.AppUtils;
import com.evdanix.duiba.base_core.http.HttpUrlUtils;

import java.util.concurrent.TimeUnit;

import me.jessyan.retrofiturlmanager.RetrofitUrlManager;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The one Retrofit of the bang modules. Its client goes through RetrofitUrlManager, so each
 * request reaches the host its Domain-Name header names; the base URL is the bang server.
 */
final class BangRetrofit {
    private static volatile BangApi api;
    private static volatile BangApi forumApi;

    /**
     * No instances; only the static accessors are used.
     */
    private BangRetrofit() {
    }

    static BangApi api() {
        if (api == null) {
            synchronized (BangRetrofit.class) {
                if (api == null) {
                    // Wrapping the builder with RetrofitUrlManager is what lets the Domain-Name
                    // headers of BangApi swap the host per request; connect and read timeouts are
                    // 15 seconds each.
                    OkHttpClient client = RetrofitUrlManager.getInstance().with(new OkHttpClient.Builder())
                            .connectTimeout(15, TimeUnit.SECONDS)
                            .readTimeout(15, TimeUnit.SECONDS)
                            .build();
                    // The base URL is read once, on the first call, so a later change to
                    // AppUtils.getBangBaseUrl() does not reach this client.
                    api = new Retrofit.Builder()
                            .baseUrl(AppUtils.getBangBaseUrl())
                            .client(client)
                            .addConverterFactory(GsonConverterFactory.create())
                            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                            .build()
                            .create(BangApi.class);
                }
            }
        }
        return api;
    }

    /** The calls of BangApi that go to the forum server (its base URL, no domain switching). */
    static BangApi forumApi() {
        if (forumApi == null) {
            synchronized (BangRetrofit.class) {
                if (forumApi == null) {
                    // A plain client: any Domain-Name header is sent as it is and the forum base
                    // URL is always used.
                    OkHttpClient client = new OkHttpClient.Builder()
                            .connectTimeout(15, TimeUnit.SECONDS)
                            .readTimeout(15, TimeUnit.SECONDS)
                            .build();
                    // Creates the same BangApi interface, but only getTopicListSpecial, whose path
                    // has no Domain-Name header, is reached through this instance by
                    // BangRepository.
                    forumApi = new Retrofit.Builder()
                            .baseUrl(HttpUrlUtils.Companion.getBaseUrl())
                            .client(client)
                            .addConverterFactory(GsonConverterFactory.create())
                            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                            .build()
                            .create(BangApi.class);
                }
            }
        }
        return forumApi;
    }
}
