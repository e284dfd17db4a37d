// Stand-in for RetrofitUrlManager (me.jessyan:retrofit-url-manager, not served): a singleton that
// keeps named domains and a global domain, and whose interceptor (added by with()) moves each
// request to the scheme, host and port of the domain that the request's "Domain-Name" header
// names. A request whose header names no registered domain, or that has no header, goes to the
// global domain if one is set; otherwise it is left as it is. The header is removed before the
// request is sent.
package me.jessyan.retrofiturlmanager;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class RetrofitUrlManager {

    /** Name of the header that picks a domain. */
    public static final String DOMAIN_NAME = "Domain-Name";
    /** Prefix for Retrofit's @Headers, e.g. @Headers(DOMAIN_NAME_HEADER + "BANG_HEADER"). */
    public static final String DOMAIN_NAME_HEADER = DOMAIN_NAME + ": ";

    private static final RetrofitUrlManager INSTANCE = new RetrofitUrlManager();

    private final Map<String, HttpUrl> domains = new HashMap<>();
    private volatile HttpUrl globalDomain;
    private final Interceptor interceptor = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            return chain.proceed(processRequest(chain.request()));
        }
    };

    private RetrofitUrlManager() {
    }

    public static RetrofitUrlManager getInstance() {
        return INSTANCE;
    }

    /** Adds the rewriting interceptor to the builder and returns the same builder. */
    public OkHttpClient.Builder with(OkHttpClient.Builder builder) {
        if (builder == null) {
            throw new NullPointerException("builder == null");
        }
        return builder.addInterceptor(interceptor);
    }

    public void putDomain(String domainName, String domainUrl) {
        if (domainName == null) {
            throw new NullPointerException("domainName == null");
        }
        HttpUrl url = parse(domainUrl);
        synchronized (domains) {
            domains.put(domainName, url);
        }
    }

    public void setGlobalDomain(String globalDomain) {
        this.globalDomain = globalDomain == null ? null : parse(globalDomain);
    }

    /** Returns the request moved to the domain its header names (or the global one). */
    private Request processRequest(Request request) {
        if (request == null) {
            return null;
        }
        String domainName = request.header(DOMAIN_NAME);
        HttpUrl domain = null;
        if (domainName != null) {
            synchronized (domains) {
                domain = domains.get(domainName);
            }
        }
        if (domain == null) {
            domain = globalDomain;
        }
        Request.Builder builder = request.newBuilder();
        if (domainName != null) {
            builder.removeHeader(DOMAIN_NAME);
        }
        if (domain != null) {
            HttpUrl newUrl = request.url().newBuilder()
                    .scheme(domain.scheme())
                    .host(domain.host())
                    .port(domain.port())
                    .build();
            builder.url(newUrl);
        }
        return builder.build();
    }

    private static HttpUrl parse(String url) {
        if (url == null) {
            throw new NullPointerException("url == null");
        }
        HttpUrl parsed = HttpUrl.parse(url);
        if (parsed == null) {
            throw new IllegalArgumentException("not an http(s) url: " + url);
        }
        return parsed;
    }
}
