/*
 * Checks the entry sheet for posting a topic. When user 1 is logged in, the topic entry starts the
 * composer as type 1 and finishes the sheet. When nobody is logged in, it starts the login page
 * and the sheet stays open. Each test resets the store; only the first test logs in.
 */
package com.evdanix.duiba.luntan.sendtopic.ui.activity;

import com.evdanix.duiabang.MineTestSupport;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.evdanix.duiba.R;
import com.android.duia.courses.CourseTestSupport;
import com.evdanix.duiba.luntan.ForumTestSupport;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import duia.duiaapp.login.LoginTestSupport;
import stubserver.StubServer;

/** Post-a-topic entry sheet, started as MainActivity.clickSendForum() starts it (a plain Intent). */
@RunWith(RobolectricTestRunner.class)
public class SendTopicIntroActivityTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = MineTestSupport.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void fresh() {
        // No login here, so loggedOutTapOpensTheLoginPageAndStays runs logged out.
        ForumTestSupport.freshStore(server);
    }


    private static SendTopicIntroActivity open() {
        SendTopicIntroActivity a = Robolectric.buildActivity(SendTopicIntroActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SendTopicIntroActivity.class)).setup().get();
        // Drains login-flow starts made during setup, so each test reads only what its tap starts.
        while (Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // screens the login flow started
        }
        return a;
    }

    @Test
    public void newTopicOpensTheComposerAsTypeOneAndCloses() throws Exception {
        ForumTestSupport.logInUser1();
        SendTopicIntroActivity a = open();
        a.findViewById(R.id.lt_intro_topic).performClick();
        ShadowLooper.idleMainLooper();
        // The composer start is read from the activity's own queue of started activities.
        Intent next = Shadows.shadowOf(a).getNextStartedActivity();
        assertNotNull("composer not started", next);
        assertEquals(SendTopicActivity.class.getName(), next.getComponent().getClassName());
        // The default of -1 makes a missing type extra fail the check.
        assertEquals(1, next.getIntExtra("type", -1));
        assertTrue(a.isFinishing());
    }

    @Test
    public void loggedOutTapOpensTheLoginPageAndStays() {
        SendTopicIntroActivity a = open();
        a.findViewById(R.id.lt_intro_topic).performClick();
        ShadowLooper.idleMainLooper();
        // The login page is looked up in the application's queue of started activities.
        Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no screen started", next);
        // The login activity is matched by its class name as a string.
        assertEquals("duia.duiaapp.login.ui.userlogin.login.view.LoginActivity", next.getComponent().getClassName());
        // Staying open means the user comes back to the sheet after logging in.
        assertFalse(a.isFinishing());
    }
}
