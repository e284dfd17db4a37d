package com.evdanix.bang.receiver;

import static com.android.duia.courses.CourseTestSupport.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.LoginBroadcastHelper;

/** The question bank's requests to the app (its local broadcast) reach the receiver the app start registers. */
@RunWith(RobolectricTestRunner.class)
public class QbankReceiverTest {
    @org.junit.BeforeClass
    public static void freshLocalBroadcasts() throws Exception {
        com.android.duia.courses.CourseTestSupport.resetLocalBroadcasts();
    }

    @org.junit.After
    public void dropLocalBroadcasts() throws Exception {
        com.android.duia.courses.CourseTestSupport.resetLocalBroadcasts();
    }

    @Test
    public void questionBankLoginRequestOpensTheLoginPage() {
        LoginBroadcastHelper.sendLoginBroadcast("r_ztmkzczx_tikuregister");
        Intent login = started("duia.duiaapp.login.ui.userlogin.login.view.LoginActivity");
        assertNotNull(login);
        assertEquals("other", login.getBundleExtra("scheme").getString("scene"));
    }
}
