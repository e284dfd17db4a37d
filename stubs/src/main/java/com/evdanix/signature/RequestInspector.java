// Stand-in for the company's request-signing library (com.evdanix.signature), not served: the signing
// interceptor passes each request on unsigned (the server stand-in does not check signatures).
package com.evdanix.signature;

import java.io.IOException;
import okhttp3.Interceptor;
import okhttp3.Response;

public class RequestInspector implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }
}
