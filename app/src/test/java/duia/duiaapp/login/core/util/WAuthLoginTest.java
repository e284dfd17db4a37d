/*
 * Exercises WAuth network-identity login against the stub server. The first test logs in with a
 * password, binds the identity from the user-info screen, then logs in by identity from a phone
 * login screen opened with Me-tab scheme extras. The second covers an identity that no account
 * holds. The phone login reopens without the WAuth button, and the next password login binds the
 * identity. Each test starts from a reset server store and reset login state, so bindings and
 * pending-bind flags from one test do not reach the next.
 */
package duia.duiaapp.login.core.util;

import com.evdanix.duiabang.MineTestSupport;
import static duia.duiaapp.login.LoginTestSupport.account;
import static duia.duiaapp.login.LoginTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import cn.wh.auth.WAuthService;
import duia.duiaapp.login.LoginTestSupport;
import duia.duiaapp.login.R;
import duia.duiaapp.login.core.helper.LoginUserInfoHelper;
import duia.duiaapp.login.ui.userinfo.view.UserInfoActivity;
import duia.duiaapp.login.ui.userlogin.login.view.LoginActivity;
import stubserver.StubServer;

/** Network-identity (WAuth) login: binding from my account, login with a bound identity, and an unbound one. */
@RunWith(RobolectricTestRunner.class)
public class WAuthLoginTest {
    private static StubServer server;
    /**
     * A one-element array that the waitFor lambda can assign the next started intent to.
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
        server.store().reset();
        LoginTestSupport.resetLoginState();
    }

    private static String identityOf(int userId) {
        // Finds the account by id. An account without the identity field reads as an empty string,
        // which the unbound test compares against.
        JsonObject user = account(server, "id", String.valueOf(userId));
        return user.has("wauthIdentity") ? user.get("wauthIdentity").getAsString() : "";
    }

    private static LoginActivity phoneLoginFromMeTab() {
        Bundle scheme = new Bundle();
        // The scene and position values are carried in a "scheme" extra bundle, as when the login
        // opens from the Me tab.
        scheme.putString("scene", "my_index");
        scheme.putString("position", "r_wdzcwz_myregister");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("scheme", scheme);
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    @Test
    public void identityBoundInMyAccountLogsIn() throws Exception {
        LoginTestSupport.logIn("13800000001", "pass1234");
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        info.findViewById(R.id.act_wauth).performClick();
        // Counts as bound only when user 1 holds the local identity and the pending-bind flag has
        // cleared. The flag clearing shows the app has taken the server's answer.
        waitFor("bound", () -> WAuthService.LOCAL_IDENTITY.equals(identityOf(1))
                && !duia.duiaapp.login.core.constant.LoginConstants.mauthLoginBind);
        // the screen's label follows whichever answer lands last, its own bind query or the bind: a new screen asks again
        TextView state = Robolectric.buildActivity(UserInfoActivity.class).setup().get()
                .findViewById(R.id.user_wauthBind_state);
        waitFor("shown bound", () -> "已认证".equals(state.getText().toString()));

        // Logging out locally leaves the server's binding in place, so the next WAuth tap has to
        // find user 1 by identity.
        LoginUserInfoHelper.getInstance().resetUserInfo();
        LoginActivity login = phoneLoginFromMeTab();
        login.findViewById(R.id.im_wauthlogin).performClick();
        waitFor("login", () -> LoginUserInfoHelper.getInstance().isLogin());
        // The identity bound to user 1 logs in as user 1, and the login screen finishes.
        assertEquals(1, LoginUserInfoHelper.getInstance().getUserId());
        assertTrue(login.isFinishing());
    }

    /** No account has the identity: back to the phone login (without the WAuth button); that login binds it. */
    @Test
    public void unboundIdentityIsBoundByThePhoneLogin() throws Exception {
        LoginActivity login = phoneLoginFromMeTab();
        login.findViewById(R.id.im_wauthlogin).performClick();
        // The intent is read from the application's shadow and kept in started[0]. Polling until
        // it is non-null catches the restart, which happens after the server's reply.
        waitFor("back to login", () -> (started[0] = Shadows.shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity()) != null);
        assertTrue(login.isFinishing());
        assertEquals(LoginActivity.class.getName(), started[0].getComponent().getClassName());
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class, started[0]).setup().get();
        // The reopened login hides the WAuth button.
        assertEquals(View.GONE, again.findViewById(R.id.im_wauthlogin).getVisibility());

        LoginTestSupport.logIn("13800000002", "word5678");
        waitFor("identity bound", () -> WAuthService.LOCAL_IDENTITY.equals(identityOf(2)));
        // User 1's identity stays empty, so the bind went only to the account that logged in.
        assertEquals("", identityOf(1));
        // the app has the server's answer too (it clears the pending bind), so nothing of it reaches the next test
        waitFor("bind answered", () -> !duia.duiaapp.login.core.constant.LoginConstants.mauthLoginBind);
    }
}
