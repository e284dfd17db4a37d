/*
 * Robolectric tests drive the phone, SMS-code, one-key and password login screens against a stub
 * server that is started once for the class and emptied before each test. Each test builds an
 * activity from an intent, types and taps through the LoginTestSupport helpers, then polls with
 * waitFor until the login helper, the stored preferences or the UserHelper globals show the
 * result. Codes are read back from what the server recorded for a phone, not from the screen. When
 * one screen starts another, the intent is taken from the activity and used to build the next
 * screen, so a whole hand-over runs inside one test.
 */
package duia.duiaapp.login.ui.userlogin.login.view;

import com.evdanix.duiabang.MineTestSupport;
import static duia.duiaapp.login.LoginTestSupport.click;
import static duia.duiaapp.login.LoginTestSupport.codeSentTo;
import static duia.duiaapp.login.LoginTestSupport.nextStarted;
import static duia.duiaapp.login.LoginTestSupport.type;
import static duia.duiaapp.login.LoginTestSupport.typeKeys;
import static duia.duiaapp.login.LoginTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.evdanix.duiba.base_core.global.config.UserHelper;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import duia.duiaapp.login.LoginTestSupport;
import duia.duiaapp.login.R;
import duia.duiaapp.login.core.constant.LoginConstants;
import duia.duiaapp.login.core.helper.LoginUserInfoHelper;
import stubserver.StubServer;
import unnamed.DateUtils;

/** Phone login and its hand-over to one-key login, SMS-code login, password login, and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * Shared by every test in the class; isolation comes from resetting its store in reset(), not
     * from restarting it.
     */
    private static StubServer server;
    /**
     * A one-slot array so the waitFor lambda can store the intent it found; a plain local could
     * not be assigned inside the lambda.
     */
    private final Intent[] started = new Intent[1];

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
        // Clears the server's codes and accounts before the app's own login state, so no test sees
        // what an earlier one sent or made.
        server.store().reset();
        LoginTestSupport.resetLoginState();
        // Setting USERID to -1 and PASSWORD to empty means a later wait on USERID == 1 or 2 can
        // pass only once this test's login broadcast has set it.
        UserHelper.INSTANCE.setUSERID(-1);
        UserHelper.INSTANCE.setPASSWORD("");
    }

    /** The "scheme" bundle UserHelper.startDuiaLoginActivity sends from the Me tab. */
    private static Intent loginIntentFromMeTab() {
        Bundle scheme = new Bundle();
        scheme.putString("scene", "my_index");
        scheme.putString("position", "r_wdzcwz_myregister");
        scheme.putInt("sku", 1);
        return new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("scheme", scheme);
    }

    @Test
    public void phoneLoginSendsTheCodeAndTheCodeScreenLogsIn() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, loginIntentFromMeTab()).setup().get();
        typeKeys(login, R.id.et_phone, "13800000001");
        click(login, R.id.iv_verify_read_state);
        click(login, R.id.btn_get_verify_code);
        // The predicate both tests and captures: when waitFor returns, started[0] holds the intent
        // the phone screen launched.
        waitFor("code screen", () -> (started[0] = nextStarted(login)) != null);
        assertEquals(VerifyCodeLoginActivity.class.getName(), started[0].getComponent().getClassName());
        assertEquals("13800000001", started[0].getStringExtra("phone"));
        // The code comes from the server's record for this phone; a non-null value proves the send
        // reached the server.
        String code = codeSentTo(server, "13800000001");
        assertNotNull(code);

        VerifyCodeLoginActivity verify = Robolectric.buildActivity(VerifyCodeLoginActivity.class, started[0]).setup().get();
        type(verify, R.id.et_verify_code, code);
        click(verify, R.id.btn_verity_login);
        waitFor("login", () -> LoginUserInfoHelper.getInstance().isLogin());
        assertEquals(1, LoginUserInfoHelper.getInstance().getUserId());
        assertEquals("13800000001", LoginUserInfoHelper.getInstance().getUserMobile());
        // A successful code login closes both the code screen and the phone screen that started
        // it.
        assertTrue(verify.isFinishing());
        assertTrue(login.isFinishing());
        // the login is stored for the next start, and the app's LoginSuccessReceive heard of it
        String stored = RuntimeEnvironment.getApplication().getSharedPreferences("duia_login_user", Context.MODE_PRIVATE)
                .getString("user", "");
        // The stored string is the assert message, so a failure shows the saved user JSON in full.
        assertTrue(stored, stored.contains("\"id\":1"));
        waitFor("login-success broadcast", () -> UserHelper.INSTANCE.getUSERID() == 1);
    }

    @Test
    public void phoneLoginHandsOverToOneKeyLoginAndBack() throws Exception {
        // A one-key result set before the phone screen starts makes it hand over at once and
        // finish itself; its masked number is what the sheet must show.
        LoginConstants.onekeySYResult = "{\"number\":\"138****0001\",\"protocolName\":\"中国移动认证服务条款\",\"protocolUrl\":\"https://list.example/cm\"}";
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, loginIntentFromMeTab()).setup().get();
        assertTrue(login.isFinishing());
        Intent oneKey = nextStarted(login);
        assertEquals(OneKeyLoginActivity.class.getName(), oneKey.getComponent().getClassName());
        assertEquals("Login", oneKey.getStringExtra("fromwhere"));

        OneKeyLoginActivity sheetHost = Robolectric.buildActivity(OneKeyLoginActivity.class, oneKey).setup().get();
        // Runs the pending fragment commit so the sheet can be found by its tag.
        ShadowLooper.idleMainLooper();
        Fragment sheet = sheetHost.getSupportFragmentManager().findFragmentByTag("onekeylogin");
        assertNotNull(sheet);
        assertEquals("138****0001", ((TextView) sheet.getView().findViewById(R.id.sy_tv_num)).getText().toString());
        sheet.getView().findViewById(R.id.sy_iv_otherLogin).performClick();
        // Advancing one second of looper time lets the work posted after the "other login" tap
        // run, which starts the phone screen again.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Intent back = nextStarted(sheetHost);
        assertEquals(LoginActivity.class.getName(), back.getComponent().getClassName());
        // The "onekey" bundle marks the return trip; with it the new phone screen stays open
        // although the one-key result is still set.
        assertNotNull(back.getBundleExtra("onekey"));
        // coming back from the one-key screen, the phone login stays (no loop)
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class, back).setup().get();
        assertFalse(again.isFinishing());
    }

    /** Resend waits 60 s; a wrong code is refused; a used code cannot log in again. */
    @Test
    public void codeRules() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VerifyCodeLoginActivity.class)
                .putExtra("phone", "13800000002");
        VerifyCodeLoginActivity verify = Robolectric.buildActivity(VerifyCodeLoginActivity.class, intent).setup().get();
        TextView resend = verify.findViewById(R.id.tv_verify_count_down);
        // The resend countdown starts with the screen, so the resend view is not tappable until
        // the 60 s have passed; idling 61 s moves past them.
        assertFalse(resend.isClickable());
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        assertTrue(resend.isClickable());
        resend.performClick();
        waitFor("code sent", () -> codeSentTo(server, "13800000002") != null);
        String code = codeSentTo(server, "13800000002");

        // Picks a code sure to differ from the real one: if the server sent 000000 the test types
        // 111111, otherwise 000000.
        type(verify, R.id.et_verify_code, code.equals("000000") ? "111111" : "000000");
        click(verify, R.id.btn_verity_login);
        waitFor("refusal", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(LoginUserInfoHelper.getInstance().isLogin());

        type(verify, R.id.et_verify_code, code);
        click(verify, R.id.btn_verity_login);
        waitFor("login", () -> LoginUserInfoHelper.getInstance().isLogin());
        assertEquals(2, LoginUserInfoHelper.getInstance().getUserId());

        // Logging out locally and clearing toasts lets the next wait match only a refusal caused
        // by reusing the code on a fresh screen.
        LoginUserInfoHelper.getInstance().resetUserInfo();
        ShadowToast.reset();
        VerifyCodeLoginActivity again = Robolectric.buildActivity(VerifyCodeLoginActivity.class, intent).setup().get();
        type(again, R.id.et_verify_code, code);
        click(again, R.id.btn_verity_login);
        waitFor("refusal of the used code", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(LoginUserInfoHelper.getInstance().isLogin());
    }

    @Test
    public void passwordLogin() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, loginIntentFromMeTab()).setup().get();
        // Switching the mode starts the password screen; its intent is built into that screen
        // below.
        click(login, R.id.tv_verify_changing_mode);
        Intent intent = nextStarted(login);
        AccountLoginActivity account = Robolectric.buildActivity(AccountLoginActivity.class, intent).setup().get();
        typeKeys(account, R.id.et_accont_phone, "13800000002");
        type(account, R.id.et_account_pwd, "word5678");
        // The agreement is ticked first; without it the privacy dialog comes before any request
        // (see agreementGatesThePasswordLogin).
        click(account, R.id.iv_account_read_state);
        click(account, R.id.btn_login_pwd);
        waitFor("login", () -> LoginUserInfoHelper.getInstance().isLogin());
        // The name and mobile come from the server's account for 13800000002, so they show the
        // reply was stored.
        assertEquals("学员B", LoginUserInfoHelper.getInstance().getUserName());
        assertEquals("13800000002", LoginUserInfoHelper.getInstance().getUserMobile());
        assertTrue(account.isFinishing());
        waitFor("login-success broadcast", () -> UserHelper.INSTANCE.getUSERID() == 2);
        // the certificates of the score, exchange and promotion pages are made from it
        assertEquals("word5678", UserHelper.INSTANCE.getPASSWORD());
    }

    /** Both phone fields group digits as 3-4-4: a typed space is dropped, a pasted number leaves the cursor at its end. */
    @Test
    public void phoneFieldsTakeASpaceAndAPaste() throws Exception {
        AccountLoginActivity account = Robolectric.buildActivity(AccountLoginActivity.class).setup().get();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, loginIntentFromMeTab()).setup().get();
        EditText[] fields = {account.findViewById(R.id.et_accont_phone), login.findViewById(R.id.et_phone)};
        typeKeys(account, R.id.et_accont_phone, "13 8");
        typeKeys(login, R.id.et_phone, "13 8");
        // Both fields get the same checks. Clearing first makes the second setText act as a paste
        // into an empty field: 11 digits become 3-4-4 groups, "138 0000 0001", 13 characters, with
        // the cursor at 13.
        for (EditText phone : fields) {
            assertEquals("138", phone.getText().toString());
            phone.setText("");
            phone.setText("13800000001");
            assertEquals("138 0000 0001", phone.getText().toString());
            assertEquals(13, phone.getSelectionStart());
        }
    }

    /** Without the agreement ticked the privacy dialog comes first; nothing is sent until the user agrees. */
    @Test
    public void agreementGatesThePasswordLogin() throws Exception {
        AccountLoginActivity account = Robolectric.buildActivity(AccountLoginActivity.class).setup().get();
        typeKeys(account, R.id.et_accont_phone, "13800000002");
        type(account, R.id.et_account_pwd, "word5678");
        click(account, R.id.btn_login_pwd);
        // Idling commits the dialog fragment. The 300 ms sleep and second idle give any request
        // the tap might have started time to finish, so the final assertion means nothing was
        // sent.
        ShadowLooper.idleMainLooper();
        assertNotNull(account.getSupportFragmentManager().findFragmentByTag("loginprivacy"));
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertFalse(LoginUserInfoHelper.getInstance().isLogin());
    }

    /** Each refused password counts for today; from the 5th on the captcha comes first, then the login goes on. */
    @Test
    public void failedPasswordsAreCountedAndThenTheCaptchaComesFirst() throws Exception {
        AccountLoginActivity account = Robolectric.buildActivity(AccountLoginActivity.class).setup().get();
        typeKeys(account, R.id.et_accont_phone, "13800000001");
        click(account, R.id.iv_account_read_state);
        // Failed attempts are counted in the "duia_login" preferences under today's date in
        // yyyy.MM.dd form; failures() reads that key.
        String today = DateUtils.getTimeFormatDate(System.currentTimeMillis(), "yyyy.MM.dd");
        for (int i = 1; i <= 5; i++) {
            final int count = i;
            // A different wrong password each round; the wait checks the counter equals the round
            // number, so each refusal is counted once.
            type(account, R.id.et_account_pwd, "wrong" + i + "x");
            click(account, R.id.btn_login_pwd);
            waitFor("failure " + i, () -> failures(account, today) == count);
        }
        assertFalse(LoginUserInfoHelper.getInstance().isLogin());
        // The sixth attempt uses the right password; the wait passes only once the login has gone
        // through after the captcha step.
        type(account, R.id.et_account_pwd, "pass1234");
        click(account, R.id.btn_login_pwd);
        waitFor("login after the captcha", () -> LoginUserInfoHelper.getInstance().isLogin());
        assertEquals(1, LoginUserInfoHelper.getInstance().getUserId());
    }

    /**
     * Returns 0 when nothing has been counted for that day yet.
     */
    private static int failures(Context context, String day) {
        return context.getSharedPreferences("duia_login", Context.MODE_PRIVATE).getInt(day, 0);
    }
}
