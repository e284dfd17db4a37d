/*
 * Checks that Robolectric starts the manifest's Application. The Application must register itself
 * as the app context, route requests by their domain header, and fetch online config from the stub
 * server. The environment property is set and the server is installed as the proxy once, before
 * any test's Application is created.
 */
package com.evdanix.duiabang.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.evdanix.onlineconfig.api.OnlineConfigAgent;
import com.google.gson.JsonObject;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import me.jessyan.retrofiturlmanager.RetrofitUrlManager;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import stubserver.StubServer;
import unnamed.AppContextHolder;
import unnamed.AppEnvironment;

/** The Application from the manifest starts and runs the delegate's start steps against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() {
        // Set before any test's Application exists, so the app reads this environment when it
        // starts.
        System.setProperty(AppEnvironment.ENV_PROPERTY, "127474");
        server = StubServer.start();
        server.useAsProxy();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void applicationRunsTheDelegateStartSteps() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof BangApplication);
        assertSame(app, AppContextHolder.getContext());

        // The URL's host is only a placeholder. The domain-name header asks RetrofitUrlManager to
        // swap it for the base URL that app start registered under that name.
        Request ketang = new Request.Builder().url("http://unrouted.example/x")
                .header(RetrofitUrlManager.DOMAIN_NAME, "KETANG_HEADER").build();
        try (Response response = RetrofitUrlManager.getInstance().with(new OkHttpClient.Builder()).build()
                .newCall(ketang).execute()) {
            // response.request() is the request after the interceptors ran, so its host shows the
            // rewritten address.
            assertEquals("ketang.api.test.learnhub.example", response.request().url().host());
        }

        // The expected value is read from the server's stored online config under key 4, so the
        // check follows the store's data.
        JsonObject params = server.store().getObject("onlineConfig").getAsJsonObject("4");
        String expected = params.get("learning_consultant").getAsString();
        // The config is fetched asynchronously during start. The loop polls for up to 10 s, and
        // the assert after it reports the values if the wait times out.
        long deadline = System.currentTimeMillis() + 10_000;
        while (!expected.equals(OnlineConfigAgent.getInstance().getConfigParams(app, "learning_consultant"))
                && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
        }
        assertEquals(expected, OnlineConfigAgent.getInstance().getConfigParams(app, "learning_consultant"));
    }
}
