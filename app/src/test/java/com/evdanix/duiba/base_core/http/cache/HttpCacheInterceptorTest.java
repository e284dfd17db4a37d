/*
 * Sends real OkHttp requests through the cache interceptor to the test server, then looks in the
 * cache helper for the stored answer. RxJava's io scheduler is swapped for the trampoline so the
 * cache write finishes before execute returns. The error hook is captured so a failing background
 * write shows up as a collected error, and both global hooks are restored after each test.
 */
package com.evdanix.duiba.base_core.http.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.evdanix.duiabang.MineTestSupport;
import com.evdanix.duiba.base_core.global.config.AppTypeHelper;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.reactivex.Scheduler;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import stubserver.StubServer;
import unnamed.ServiceFactory;
import unnamed.SkuRepositoryImpl;

/** The forum's response cache: a successful answer is kept under its URL and form text, so the cache fallbacks find it. */
@RunWith(RobolectricTestRunner.class)
public class HttpCacheInterceptorTest {
    private static final String API = "http://bbs.api.test.learnhub.example/api/";
    private static StubServer server;
    /**
     * The hooks in force before the test; RxJavaPlugins is global, so they are put back to avoid
     * leaking into other tests.
     */
    private Function<? super Scheduler, ? extends Scheduler> ioBefore;
    private Consumer<? super Throwable> errorsBefore;
    private final OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new HttpCacheInterceptor()).build();

    @BeforeClass
    public static void startServer() {
        server = MineTestSupport.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void storeAtOnce() {
        ioBefore = RxJavaPlugins.getIoSchedulerHandler();
        errorsBefore = RxJavaPlugins.getErrorHandler();
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());    // the cache is written on the io scheduler
    }

    @After
    public void restore() {
        RxJavaPlugins.setIoSchedulerHandler(ioBefore);
        RxJavaPlugins.setErrorHandler(errorsBefore);
    }

    private String post(String path, String name, String value) throws Exception {
        // A single-field form post; OkHttp's FormBody percent-encodes names and values, so 100% is
        // sent as 100%25.
        Request request = new Request.Builder().url(API + path).post(new FormBody.Builder().add(name, value).build()).build();
        // try-with-resources closes the response after the body has been read as a string.
        try (Response response = client.newCall(request).execute()) {
            return response.body().string();
        }
    }

    @Test
    public void successfulAnswersAreCachedUnderUrlAndFormTextFailuresAreNot() throws Exception {
        String labels = post("label/g-lbs", "gid", "11");
        String missing = post("topic/g-t-d", "tid", "999999");

        assertTrue(labels.contains("\"state\":0"));
        // The cache key is the full URL plus the form text gid=11, and the stored value must equal
        // the body the caller read.
        assertEquals("the caller still reads the whole answer", labels, HttpCacheHelper.get(HttpCacheHelper.newKey(API + "label/g-lbs", "gid=11")));
        assertTrue(missing.contains("\"state\":-1"));
        // The unknown topic answers with state -1, and nothing is stored under its key.
        assertNull(HttpCacheHelper.get(HttpCacheHelper.newKey(API + "topic/g-t-d", "tid=999999")));
    }

    @Test
    public void aNewSkusChatIdsAreReadFromTheCachedSkuListTheAppsClientFetched() {
        // deepCopy leaves the stored first SKU untouched while the copy gets id 9 and its two chat
        // ids.
        JsonObject sku = server.store().getArray("skus").get(0).getAsJsonObject().deepCopy();
        sku.addProperty("skuId", 9);
        sku.addProperty("xnId", "xn_9");
        sku.addProperty("mechat", "mc_9");
        server.store().addToArray("skus", sku);
        // Fetching the SKU list through the app's client puts its answer into the cache, which the
        // repository lookups then read.
        ServiceFactory.Companion.getBang().getBangSku(AppTypeHelper.APP_TYPE).blockingFirst();    // as SkuRepositoryImpl.getSku asks

        assertEquals("xn_9", new SkuRepositoryImpl().getXiaoNengIdBySkuId(9));
        assertEquals("mc_9", new SkuRepositoryImpl().getMeChatKeyBySkuId(9));
    }

    /** A search for "100%": the answer arrives, storing it does not fail on the io thread (an app crash), and a lookup does not throw. */
    @Test
    public void aFormValueWithAPercentSignNeitherCrashesTheCacheWriteNorTheLookup() throws Exception {
        List<Throwable> undelivered = new ArrayList<>();
        RxJavaPlugins.setErrorHandler(undelivered::add);    // where the io thread's unhandled error goes instead of killing the app

        assertTrue(post("topic/search", "topic", "100%").contains("\"state\":0"));
        assertEquals(Collections.emptyList(), undelivered);
        // The lookup passes the raw value with its percent sign; the test expects null, not an
        // exception.
        assertNull(HttpCacheHelper.getCacheObject(API + "topic/search", Collections.singletonMap("topic", "100%"), new TypeToken<Object>() {}));
    }
}
