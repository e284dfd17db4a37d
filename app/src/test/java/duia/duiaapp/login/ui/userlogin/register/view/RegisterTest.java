/*
 * Robolectric tests walk the phone registration pager against a stub server: the phone page sends
 * a code, the code page checks it, and the password page makes the account and logs in. Progress
 * is followed by the pager's current page (0, 1, 2) and by the accounts the server holds for a
 * mobile. The second test opens the pager directly on the password page with a phone and code that
 * were never sent, to check the server refuses it.
 */
package duia.duiaapp.login.ui.userlogin.register.view;

import com.evdanix.duiabang.MineTestSupport;
import static duia.duiaapp.login.LoginTestSupport.account;
import static duia.duiaapp.login.LoginTestSupport.codeSentTo;
import static duia.duiaapp.login.LoginTestSupport.type;
import static duia.duiaapp.login.LoginTestSupport.typeKeys;
import static duia.duiaapp.login.LoginTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import duia.duiaapp.login.LoginTestSupport;
import duia.duiaapp.login.R;
import duia.duiaapp.login.core.helper.LoginUserInfoHelper;
import stubserver.StubServer;

/** Phone registration pager (started as the old login's register link does): phone, code, password. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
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
    public void registersANewPhoneAccountAndLogsIn() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RegisterActivity.class)
                .putExtra("registerType", "commonRegister");
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
        ViewPager pager = register.findViewById(R.id.viewpager_bindphone);
        typeKeys(register, R.id.act_bindphone_inputphone, "13900000009");
        register.findViewById(R.id.tv_bindphone_vcodeobtain).performClick();
        // The pager moves to page 1 only after the send succeeded, so the code is recorded on the
        // server by then.
        waitFor("code step", () -> pager.getCurrentItem() == 1);
        String code = codeSentTo(server, "13900000009");

        type(register, R.id.act_vcodelogin_inputvcode, code);
        register.findViewById(R.id.tv_registervcode_next).performClick();
        waitFor("password step", () -> pager.getCurrentItem() == 2);

        // the password rule: 8 to 20 characters with letters and digits
        type(register, R.id.act_registersetpw_inputpw, "short1");
        register.findViewById(R.id.tv_registersetpw_next).performClick();
        // "short1" has 6 characters, under the 8 needed, so it is refused on the device: the toast
        // shows at once and no account is made.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertEquals(register.getString(R.string.str_duia_d_erronlength), ShadowToast.getTextOfLatestToast());
        assertNull(account(server, "mobile", "13900000009"));

        // Without the pause the next tap on the same button could be ignored as a repeat.
        LoginTestSupport.pauseBeforeTappingAgain();
        type(register, R.id.act_registersetpw_inputpw, "regPass88");
        register.findViewById(R.id.tv_registersetpw_next).performClick();
        waitFor("account made", () -> account(server, "mobile", "13900000009") != null);
        JsonObject made = account(server, "mobile", "13900000009");
        // The server stored the password as typed, and the logged-in id is the id of the new
        // account.
        assertEquals("regPass88", made.get("password").getAsString());
        waitFor("logged in", () -> LoginUserInfoHelper.getInstance().isLogin());
        assertEquals(made.get("id").getAsInt(), LoginUserInfoHelper.getInstance().getUserId());
        assertTrue(register.isFinishing());
    }

    /** The registration needs the code checked for that phone: without it nothing is made. */
    @Test
    public void registrationWithoutACheckedCodeIsRefused() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RegisterActivity.class)
                .putExtra("registerType", "commonRegister").putExtra("jump", 2)
                .putExtra("phone", "13900000008").putExtra("code", "123456");
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
        ViewPager pager = register.findViewById(R.id.viewpager_bindphone);
        waitFor("password step", () -> pager.getCurrentItem() == 2);
        LoginTestSupport.pauseBeforeTappingAgain();
        type(register, R.id.act_registersetpw_inputpw, "regPass88");
        register.findViewById(R.id.tv_registersetpw_next).performClick();
        waitFor("refusal", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(account(server, "mobile", "13900000008"));
        assertTrue(!LoginUserInfoHelper.getInstance().isLogin());
    }
}
