package com.evdanix.duiabang.mainpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServer;
import unnamed.AppEnvironment;

/** The main screen starts and its drawer lists the exam subjects (SKUs) the server has for this app. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() {
        System.setProperty(AppEnvironment.ENV_PROPERTY, "127474");
        server = StubServer.start();
        server.useAsProxy();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void drawerListsTheServersSkus() throws Exception {
        int expected = 0;
        for (JsonElement sku : server.store().getArray("skus")) {
            if (sku.getAsJsonObject().get("appType").getAsInt() == AppEnvironment.getAppType()) expected++;
        }
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView skus = activity.findViewById(com.evdanix.duiba.R.id.main_skuselect);
        long deadline = System.currentTimeMillis() + 10_000;
        while ((skus.getAdapter() == null || skus.getAdapter().getItemCount() != expected)
                && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertNotNull(skus.getAdapter());
        assertEquals(expected, skus.getAdapter().getItemCount());
    }
}
