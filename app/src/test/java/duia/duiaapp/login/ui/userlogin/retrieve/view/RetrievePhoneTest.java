/*
 * A Robolectric test walks the forgot/change-password pager against a stub server: the phone page
 * sends a code, the code page checks it and the last page sets the new password. Each page is
 * awaited through the pager's current item, and the result is confirmed by reading the stored
 * password from the server's account for the phone.
 */
package duia.duiaapp.login.ui.userlogin.retrieve.view;

import com.evdanix.duiabang.MineTestSupport;
import static duia.duiaapp.login.LoginTestSupport.account;
import static duia.duiaapp.login.LoginTestSupport.codeSentTo;
import static duia.duiaapp.login.LoginTestSupport.type;
import static duia.duiaapp.login.LoginTestSupport.typeKeys;
import static duia.duiaapp.login.LoginTestSupport.waitFor;

import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import duia.duiaapp.login.LoginTestSupport;
import duia.duiaapp.login.R;
import stubserver.StubServer;

/** The old forgot/change-password pager (extra "retrieveType"): phone, code, new password. */
@RunWith(RobolectricTestRunner.class)
public class RetrievePhoneTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = MineTestSupport.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void reset() {
        server.store().reset();
        LoginTestSupport.resetLoginState();
    }

    @Test
    public void setsANewPasswordThroughThreeSteps() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RetrievePhoneActivity.class)
                .putExtra("retrieveType", "changePW");
        RetrievePhoneActivity retrieve = Robolectric.buildActivity(RetrievePhoneActivity.class, intent).setup().get();
        ViewPager pager = retrieve.findViewById(R.id.viewpager_bindphone);
        typeKeys(retrieve, R.id.act_bindphone_inputphone, "13800000002");
        retrieve.findViewById(R.id.tv_bindphone_vcodeobtain).performClick();
        waitFor("code step", () -> pager.getCurrentItem() == 1);

        type(retrieve, R.id.act_bindvcode_inputvcode, codeSentTo(server, "13800000002"));
        retrieve.findViewById(R.id.tv_bindvcode_next).performClick();
        waitFor("password step", () -> pager.getCurrentItem() == 2);

        type(retrieve, R.id.act_registersetpw_inputpw, "again2024x");
        retrieve.findViewById(R.id.tv_registersetpw_next).performClick();
        // Polls until the server's account for 13800000002 holds the new password; this needs that
        // account to exist in the reset store.
        waitFor("password stored", () -> "again2024x".equals(account(server, "mobile", "13800000002").get("password").getAsString()));
    }
}
