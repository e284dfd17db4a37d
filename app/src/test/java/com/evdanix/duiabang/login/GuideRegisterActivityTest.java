/*
 * Checks the first-run guide screen. Tapping register must start the login activity with a scheme
 * bundle that names the source position. A LoginSuccessEvent posted afterwards must make the guide
 * start the main screen and finish itself. The stub server runs for the whole class.
 */
package com.evdanix.duiabang.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.evdanix.duiabang.MineTestSupport;
import com.evdanix.duiabang.mainpage.MainActivity;
import com.evdanix.duiba.R;
import com.evdanix.duiba.base_core.eventbus.LoginSuccessEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServer;

/** The first-run guide: register opens the login module with its source, login success leads to main. */
@RunWith(RobolectricTestRunner.class)
public class GuideRegisterActivityTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = MineTestSupport.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void registerOpensLoginThenLoginSuccessGoesToMain() {
        GuideRegisterActivity guide = Robolectric.buildActivity(GuideRegisterActivity.class).setup().get();
        guide.findViewById(R.id.go_register).performClick();
        // Drains the queue of started activities up to the login activity, skipping any others.
        Intent login = MineTestSupport.started("duia.duiaapp.login.ui.userlogin.login.view.LoginActivity");
        assertNotNull("login not opened", login);
        assertEquals("r_ydyzc_otherregister", login.getBundleExtra("scheme").getString("position"));

        // Posted on the default EventBus. Idling the main looper lets main-thread delivery and the
        // start of the next screen run before the checks.
        EventBus.getDefault().post(new LoginSuccessEvent());
        ShadowLooper.idleMainLooper();
        assertNotNull(MineTestSupport.started(MainActivity.class.getName()));
        assertTrue(guide.isFinishing());
    }
}
