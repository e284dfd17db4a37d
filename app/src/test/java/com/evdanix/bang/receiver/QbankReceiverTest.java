/*
 * Sends the question bank's login broadcast with the key "r_ztmkzczx_tikuregister" and checks that
 * LoginActivity was started with a "scheme" bundle whose scene is "other".
 */
package com.evdanix.bang.receiver;

import com.evdanix.duiabang.MineTestSupport;
import static com.evdanix.duiabang.MineTestSupport.started;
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


    @Test
    public void questionBankLoginRequestOpensTheLoginPage() {
        LoginBroadcastHelper.sendLoginBroadcast("r_ztmkzczx_tikuregister");
        Intent login = started("duia.duiaapp.login.ui.userlogin.login.view.LoginActivity");
        assertNotNull(login);
        // The scene is read from inside the nested "scheme" bundle, not from the intent's
        // top-level extras.
        assertEquals("other", login.getBundleExtra("scheme").getString("scene"));
    }
}
