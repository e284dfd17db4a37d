// Stand-in for Stetho's OkHttp3 network interceptor (com.facebook.stetho:stetho-okhttp3, not served): a debug
// inspector with nothing to show here, so it passes each call through unchanged.
package com.facebook.stetho.okhttp3;

import java.io.IOException;
import okhttp3.Interceptor;
import okhttp3.Response;

public class StethoInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }
}
