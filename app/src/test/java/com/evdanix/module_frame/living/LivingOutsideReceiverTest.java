package com.evdanix.module_frame.living;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.evdanix.bang.utils.KefuTalkConstans;
import com.evdanix.living_sdk.living.LivingUtils;
import com.evdanix.onlineconfig.api.OnlineConfigAgent;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import duia.living.sdk.core.broadcast.LivingBroadcastReceive;
import duia.living.sdk.core.helper.jump.LivingBroadcastElement;
import duia.living.sdk.core.utils.ToolUtils;
import stubserver.StubServer;
import unnamed.AppEnvironment;

/** The live rooms' requests to the host (login, consultation) reach the host's screens. */
@RunWith(RobolectricTestRunner.class)
public class LivingOutsideReceiverTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() {
        System.setProperty(AppEnvironment.ENV_PROPERTY, "127474");
        server = StubServer.start();
        server.useAsProxy();
        // The consultation opens the app's own customer service when the online config says so.
        server.store().write(root -> root.getAsJsonObject("onlineConfig").getAsJsonObject("4")
                .addProperty("learning_consultant", "4"));
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void liveSdkLoginRequestOpensTheLoginScreenWithItsPlace() {
        Application app = RuntimeEnvironment.getApplication();
        // registered as the live SDK's base screen registers it
        app.registerReceiver(new LivingBroadcastReceive(), ToolUtils.livingIntentFilter(), Context.RECEIVER_NOT_EXPORTED);

        LivingBroadcastElement.sendBroadcast(app, "duia.jump.LOGIN", "直播_发言");
        ShadowLooper.idleMainLooper();

        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull(next);
        assertEquals("duia.duiaapp.login.ui.userlogin.login.view.LoginActivity", next.getComponent().getClassName());
        assertEquals("直播_发言", next.getBundleExtra("scheme").getString("position"));
    }

    @Test
    public void liveRoomConsultButtonOpensTheStudyCustomerService() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        long deadline = System.currentTimeMillis() + 10_000;
        while (!"4".equals(OnlineConfigAgent.getInstance().getConfigParams(app, "learning_consultant"))
                && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
        }
        assertEquals("4", OnlineConfigAgent.getInstance().getConfigParams(app, "learning_consultant"));

        LivingUtils.xiaonengSendBroadcast(app, null, "kf_9069", 1, 300, "");
        ShadowLooper.idleMainLooper();

        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull(next);
        assertEquals("com.example.duia_customerService.CustomerServiceActivity", next.getComponent().getClassName());
        assertEquals(KefuTalkConstans.getStudyEntNumber(), next.getIntExtra("entNumber", 0));
    }
}
