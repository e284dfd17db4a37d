/*
 * Drives the password screens through Robolectric against a test server: forgot password from the
 * account login, change password for a logged-in user, the new-password check on the screen, and
 * the phone field's formatting. Each test builds activities by hand, often from the intent the
 * previous screen started, then types, clicks and waits on results read back from the server's
 * store or from the latest toast. The server is started once for the class, and its store and the
 * login state are reset before every test, so each test starts from the same accounts, such as
 * 13800000001 with password pass1234.
 */
package duia.duiaapp.login.ui.getpw;

import com.evdanix.duiabang.MineTestSupport;
import static duia.duiaapp.login.LoginTestSupport.account;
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

import android.content.Intent;
import android.widget.EditText;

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

import duia.duiaapp.login.LoginTestSupport;
import duia.duiaapp.login.R;
import duia.duiaapp.login.ui.userlogin.login.view.AccountLoginActivity;
import stubserver.StubServer;

/** Forgot password (from the password login) and change password (logged in), and the new-password rule. */
@RunWith(RobolectricTestRunner.class)
public class PasswordTest {
    /**
     * Shared by every test in the class; created in startServer and stopped once after the last
     * test.
     */
    private static StubServer server;
    /**
     * One-slot holder that the waitFor lambdas write the started intent into, since a lambda can
     * only capture effectively final locals; JUnit makes a new instance for each test, so it
     * starts empty every time.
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
        // Both resets run before each test so a password changed or a code sent by one test cannot
        // reach the next; the checks against pass1234 depend on this.
        server.store().reset();
        LoginTestSupport.resetLoginState();
    }

    /**
     * Reads the password from the server's account record for that phone, so checks see what the
     * server kept rather than what a screen shows.
     */
    private static String password(String mobile) {
        return account(server, "mobile", mobile).get("password").getAsString();
    }

    @Test
    public void forgotPasswordSetsTheNewPassword() throws Exception {
        AccountLoginActivity login = Robolectric.buildActivity(AccountLoginActivity.class).setup().get();
        click(login, R.id.tv_forget_pw);
        // Built from the intent the login screen started, so the forget screen gets the extras
        // that screen put in.
        LoginForgetPasswordActivity forget = Robolectric.buildActivity(LoginForgetPasswordActivity.class,
                nextStarted(login)).setup().get();
        typeKeys(forget, R.id.et_phone, "13800000001");
        click(forget, R.id.btn_get_verify_code);
        // The assignment inside the condition keeps the intent that ended the wait, so it can be
        // checked and reused to build the next screen.
        waitFor("second step", () -> (started[0] = nextStarted(forget)) != null);
        assertEquals(LoginForgetPasswordDoneActivity.class.getName(), started[0].getComponent().getClassName());
        // The code is taken from the server, not from the screen; null here would mean no send
        // reached the server.
        String code = codeSentTo(server, "13800000001");
        assertNotNull(code);

        LoginForgetPasswordDoneActivity done = Robolectric.buildActivity(LoginForgetPasswordDoneActivity.class,
                started[0]).setup().get();
        type(done, R.id.et_update_pwd_ver, code);
        type(done, R.id.et_update_new_pwd, "newPass99");
        click(done, R.id.btn_update_pwd_Done);
        // The server's store is checked first, then the done screen closing; the forget screen
        // must be finishing as well, so the whole flow closes.
        waitFor("password stored", () -> "newPass99".equals(password("13800000001")));
        waitFor("done screen closed", done::isFinishing);
        assertTrue(forget.isFinishing());
    }

    /** A second send to the same phone within 60 s is refused; a wrong code is refused and the screen stays. */
    @Test
    public void tooFrequentSendAndWrongCodeAreRefused() throws Exception {
        LoginForgetPasswordActivity forget = Robolectric.buildActivity(LoginForgetPasswordActivity.class).setup().get();
        typeKeys(forget, R.id.et_phone, "13800000001");
        click(forget, R.id.btn_get_verify_code);
        waitFor("second step", () -> (started[0] = nextStarted(forget)) != null);
        LoginTestSupport.pauseBeforeTappingAgain();
        click(forget, R.id.btn_get_verify_code);
        // The second tap for the same phone falls inside the 60 s window, so the refusal shows as
        // a toast on the first step.
        assertEquals("你发送的过于频繁了请稍后重试", ShadowToast.getTextOfLatestToast());

        String code = codeSentTo(server, "13800000001");
        LoginForgetPasswordDoneActivity done = Robolectric.buildActivity(LoginForgetPasswordDoneActivity.class,
                started[0]).setup().get();
        // Picks a code that cannot match: a sent code of 000000 gives 111111, and any other code
        // gives 000000, so the entry is always wrong.
        type(done, R.id.et_update_pwd_ver, code.equals("000000") ? "111111" : "000000");
        type(done, R.id.et_update_new_pwd, "newPass99");
        click(done, R.id.btn_update_pwd_Done);
        waitFor("refusal", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(done.isFinishing());
        // After the refused code the account still has its reset password.
        assertEquals("pass1234", password("13800000001"));
    }

    /** 8 to 20 characters with letters and digits; anything else is refused on the screen, nothing is sent. */
    @Test
    public void newPasswordRule() throws Exception {
        // Starts the done screen directly with only the phone extra and no code sent, since the
        // rule is checked before anything goes out.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginForgetPasswordDoneActivity.class)
                .putExtra("phone", "13800000001");
        LoginForgetPasswordDoneActivity done = Robolectric.buildActivity(LoginForgetPasswordDoneActivity.class,
                intent).setup().get();
        String lengthError = done.getString(R.string.str_duia_d_erronlength);
        type(done, R.id.et_update_pwd_ver, "123456");
        // Each value breaks one part of the rule: abc123 has only 6 characters, abcdefghij has no
        // digit, 1234567890 has no letter, and abc 12345 holds a space; every one expects the same
        // length message.
        for (String bad : new String[]{"abc123", "abcdefghij", "1234567890", "abc 12345"}) {
            // Clears the toast record so each assertion sees the toast from this tap and not one
            // left from the previous value.
            ShadowToast.reset();
            type(done, R.id.et_update_new_pwd, bad);
            done.findViewById(R.id.btn_update_pwd_Done).performClick();
            assertEquals(bad, lengthError, ShadowToast.getTextOfLatestToast());
        }
        // Gives any request that might have gone out time to arrive, and runs queued main-thread
        // work, before checking that the stored password is unchanged.
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertEquals("pass1234", password("13800000001"));
    }

    /** The phone field groups digits as 3-4-4: a typed space is dropped, a pasted number leaves the cursor at its end. */
    @Test
    public void phoneFieldTakesASpaceAndAPaste() throws Exception {
        LoginForgetPasswordActivity forget = Robolectric.buildActivity(LoginForgetPasswordActivity.class).setup().get();
        EditText phone = forget.findViewById(R.id.et_phone);
        // Entered key by key, so the space comes in as its own keystroke and is dropped, leaving
        // 138.
        typeKeys(forget, R.id.et_phone, "13 8");
        assertEquals("138", phone.getText().toString());
        phone.setText("");
        // Set in one go, like a paste: 11 digits plus the two spaces of 3-4-4 grouping make 13
        // characters, and the cursor sits after the last one.
        type(forget, R.id.et_phone, "13800000001");
        assertEquals("138 0000 0001", phone.getText().toString());
        assertEquals(13, phone.getSelectionStart());
        // on a new screen, a number with the country code: cut to the field's 13 characters, cursor at the end
        LoginForgetPasswordActivity again = Robolectric.buildActivity(LoginForgetPasswordActivity.class).setup().get();
        // With the 86 prefix the number has 13 digits, more than the field's 13 characters once
        // grouped; the text is cut and the cursor still ends at 13.
        type(again, R.id.et_phone, "8613800000001");
        assertEquals(13, ((EditText) again.findViewById(R.id.et_phone)).getSelectionStart());
    }

    /** From the account screen (extra "phone"): a code to the bound phone, then the new password. */
    @Test
    public void changePasswordWhenLoggedIn() throws Exception {
        // Uses the second account so the change lands on 13800000002.
        LoginTestSupport.logIn("13800000002", "word5678");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginUpdatePwdActivity.class)
                .putExtra("phone", "13800000002");
        LoginUpdatePwdActivity update = Robolectric.buildActivity(LoginUpdatePwdActivity.class, intent).setup().get();
        // Tapping the count-down text sends the code here; the wait below holds until the server
        // has a code for the bound phone.
        click(update, R.id.tv_update_pwd_count_down);
        waitFor("code sent", () -> codeSentTo(server, "13800000002") != null);
        type(update, R.id.et_update_new_pwd, "changed123");
        // Same trick as in the forgot-password test: the typed code always differs from the one
        // sent.
        type(update, R.id.et_update_pwd_ver, codeSentTo(server, "13800000002").equals("000000") ? "111111" : "000000");
        click(update, R.id.btn_update_pwd_Done);
        waitFor("refusal", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(update.isFinishing());
        // The right code is typed over the wrong one on the same screen, which stayed open after
        // the refusal.
        type(update, R.id.et_update_pwd_ver, codeSentTo(server, "13800000002"));
        LoginTestSupport.pauseBeforeTappingAgain();
        click(update, R.id.btn_update_pwd_Done);
        // Success is judged first by the server's stored password, then by the screen closing.
        waitFor("password stored", () -> "changed123".equals(password("13800000002")));
        waitFor("screen closed", update::isFinishing);
    }
}
