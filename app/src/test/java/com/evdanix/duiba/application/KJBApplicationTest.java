/*
 * Creates the kjb Application by hand the way the framework would, base context first and onCreate
 * second. It then reads the push tags, the stored topic flag, the environment and the NPS
 * thresholds that start-up set. Robolectric gives each test a fresh application and preferences,
 * so the first test sees a first start.
 */
package com.evdanix.duiba.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;

import org.robolectric.RuntimeEnvironment;

import com.evdanix.common.env.EnvConfig;
import com.evdanix.duiabang.MineTestSupport;
import com.evdanix.nps_sdk.core.NpsManager;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.util.Collections;

import cn.jpush.android.api.JPushInterface;
import stubserver.StubServer;

/** The kjb variant's Application, created as Android creates it, runs its start steps (the manifest's stays BangApplication). */
@RunWith(RobolectricTestRunner.class)
public class KJBApplicationTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = MineTestSupport.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private static SharedPreferences shareName() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("shareName", Context.MODE_PRIVATE);
    }

    private static void createKjbApplication() throws Exception {
        KJBApplication app = new KJBApplication();
        // attachBaseContext is protected in ContextWrapper, so it is reached by reflection and
        // handed the running test application's base context.
        Method attach = ContextWrapper.class.getDeclaredMethod("attachBaseContext", Context.class);
        attach.setAccessible(true);
        attach.invoke(app, ((ContextWrapper) RuntimeEnvironment.getApplication()).getBaseContext());
        // onCreate runs only after the base context is attached, since start-up reads preferences
        // through it.
        app.onCreate();
    }

    @Test
    public void firstStartSubscribesTheTopicPushAndRemembersIt() throws Exception {
        createKjbApplication();

        assertEquals(Collections.singleton("isReceverTopicPush"), JPushInterface.getTags());
        assertTrue(shareName().getBoolean("isReceverTopic", false));
        // release build: release environment, NPS after 3 opens and 60 s of use when the online values are blank
        assertEquals(3, EnvConfig.getEnv());
        assertEquals(3, NpsManager.getInstance().getOpenTimes());
        assertEquals(60_000, NpsManager.getInstance().getUseTimeMillis());
    }

    @Test
    public void aUserWhoTurnedTopicPushOffGetsNoTags() throws Exception {
        // commit writes synchronously, so the value is stored before the application starts.
        shareName().edit().putBoolean("isReceverTopic", false).commit();

        createKjbApplication();

        assertTrue(JPushInterface.getTags().isEmpty());
        // With topic push off, no alias is set either; it reads as empty.
        assertEquals("", JPushInterface.getAlias());
    }
}
