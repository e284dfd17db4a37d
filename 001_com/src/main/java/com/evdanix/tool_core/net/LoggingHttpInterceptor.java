/*
 * An OkHttp interceptor that writes each call to the given logger at a level chosen at run time.
 * It logs the request line, then, once the call returns, the status, the final URL and the elapsed
 * milliseconds. HEADERS adds both header blocks, and BODY also adds the request body and up to 1
 * MiB of the response body.
 */
package com.evdanix.tool_core.net;

import java.io.IOException;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okio.Buffer;

/**
 * Logs each HTTP call to a {@link Logger}: the request line (BASIC), plus headers (HEADERS), plus bodies (BODY).
 */
public class LoggingHttpInterceptor implements Interceptor {
    public enum Level { NONE, BASIC, HEADERS, BODY }

    public interface Logger {
        void log(String message);
    }

    private final Logger logger;
    private volatile Level level = Level.NONE;

    public LoggingHttpInterceptor(Logger logger) {
        this.logger = logger;
    }

    public LoggingHttpInterceptor setLevel(Level level) {
        // A null level maps to NONE, so intercept never sees null.
        this.level = level == null ? Level.NONE : level;
        return this;
    }

    public Level getLevel() {
        return level;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // The level is read once into a local, so every check in this call uses the same level
        // even if setLevel runs on another thread meanwhile.
        Level lv = level;
        if (lv == Level.NONE) {
            return chain.proceed(request);
        }
        logger.log("--> " + request.method() + " " + request.url());
        if (lv == Level.HEADERS || lv == Level.BODY) {
            logger.log(request.headers().toString());
        }
        if (lv == Level.BODY && request.body() != null) {
            Buffer buffer = new Buffer();
            request.body().writeTo(buffer);
            logger.log(buffer.readUtf8());
        }
        long start = System.nanoTime();
        Response response = chain.proceed(request);
        long ms = (System.nanoTime() - start) / 1000000L;
        logger.log("<-- " + response.code() + " " + response.request().url() + " (" + ms + "ms)");
        if (lv == Level.HEADERS || lv == Level.BODY) {
            logger.log(response.headers().toString());
        }
        if (lv == Level.BODY && response.body() != null) {
            // peekBody copies at most 1024 × 1024 bytes without consuming the body, so the caller
            // can still read the whole response.
            logger.log(response.peekBody(1024L * 1024L).string());
        }
        return response;
    }
}
