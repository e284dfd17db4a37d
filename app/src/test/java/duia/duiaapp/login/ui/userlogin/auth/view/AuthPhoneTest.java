/*
 * Runs the third-party account completion screen under Robolectric against a test server, started
 * by start with the extras of a WeChat login. Tests check that nothing is sent before the
 * agreement is accepted, the move to the code page of the pager once a code goes out, a new
 * account carrying the WeChat ids for an unknown phone, and the hand-off to the replace screen
 * when the phone's account already has another WeChat. Store and login state are reset before each
 * test, and one test edits the store first to set up its case.
 */
package duia.duiaapp.login.ui.userlogin.auth.view;

import com.evdanix.duiabang.MineTestSupport;
import static duia.duiaapp.login.LoginTestSupport.account;
import static duia.duiaapp.login.LoginTestSupport.codeSentTo;
import static duia.duiaapp.login.LoginTestSupport.nextStarted;
import static duia.duiaapp.login.LoginTestSupport.type;
import static duia.duiaapp.login.LoginTestSupport.typeKeys;
import static duia.duiaapp.login.LoginTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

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

import duia.duiaapp.login.LoginTestSupport;
import duia.duiaapp.login.R;
import duia.duiaapp.login.core.helper.LoginUserInfoHelper;
import duia.duiaapp.login.ui.userlogin.login.view.ReplaceWeChatActivity;
import stubserver.StubServer;

/** Third-party (WeChat) account completion, started with the extras the third-party login sends. */
@RunWith(RobolectricTestRunner.class)
public class AuthPhoneTest {
    /**
     * Started once and shared across the class.
     */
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

    /**
     * Builds the screen as a WeChat login would: nickname, login_type 4, union and open ids, and
     * an empty key, key type and URL.
     */
    private static AuthPhoneActivity start() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AuthPhoneActivity.class)
                .putExtra("third_nick_name", "微信用户").putExtra("login_type", 4)
                .putExtra("third_unionId", "wx-union-9").putExtra("third_openId", "wx-open-9")
                .putExtra("third_key", "").putExtra("third_keytype", "").putExtra("third_url", "");
        return Robolectric.buildActivity(AuthPhoneActivity.class, intent).setup().get();
    }

    /** The agreement first; then a registered phone with no WeChat gets a code and the code step. */
    @Test
    public void registeredPhoneGoesOnToTheCode() throws Exception {
        AuthPhoneActivity auth = start();
        assertEquals("微信用户", ((TextView) auth.findViewById(R.id.act_auth_nick)).getText().toString());
        typeKeys(auth, R.id.act_auth_inputphone, "13800000001");
        auth.findViewById(R.id.tv_auth_vcodeobtain).performClick();
        // With the agreement unchecked, the tap shows the agreement guide instead of sending.
        assertEquals(View.VISIBLE, auth.findViewById(R.id.iv_xyguide).getVisibility());
        // Gives any send time to reach the server, so the null below means none was made.
        Thread.sleep(200);
        assertNull(codeSentTo(server, "13800000001"));

        ((CheckBox) auth.findViewById(R.id.cb_login_agreement)).setChecked(true);
        LoginTestSupport.pauseBeforeTappingAgain();
        auth.findViewById(R.id.tv_auth_vcodeobtain).performClick();
        ViewPager pager = auth.findViewById(R.id.viewpager_auth);
        // Page 1 of the pager is the code step; both the page move and the code on the server are
        // awaited.
        waitFor("code step", () -> pager.getCurrentItem() == 1);
        waitFor("code sent", () -> codeSentTo(server, "13800000001") != null);
    }

    /** A phone with no account: the right code makes its account with this WeChat's ids and logs it in. */
    @Test
    public void newPhoneGetsAnAccountWithTheWeChat() throws Exception {
        AuthPhoneActivity auth = start();
        ((CheckBox) auth.findViewById(R.id.cb_login_agreement)).setChecked(true);
        typeKeys(auth, R.id.act_auth_inputphone, "13900000008");
        auth.findViewById(R.id.tv_auth_vcodeobtain).performClick();
        ViewPager pager = auth.findViewById(R.id.viewpager_auth);
        waitFor("code step", () -> pager.getCurrentItem() == 1);
        waitFor("code sent", () -> codeSentTo(server, "13900000008") != null);
        // Only the code is typed, with no further tap; the waits below expect this alone to make
        // the account and log in.
        type(auth, R.id.act_bindvcode_inputvcode, codeSentTo(server, "13900000008"));
        waitFor("account made", () -> account(server, "mobile", "13900000008") != null);
        // The new account's weixin record must hold the ids given in the start extras.
        JsonObject weixin = account(server, "mobile", "13900000008").getAsJsonObject("weixin");
        assertEquals("wx-open-9", weixin.get("openId").getAsString());
        assertEquals("wx-union-9", weixin.get("unionId").getAsString());
        waitFor("login", () -> LoginUserInfoHelper.getInstance().isLogin());
    }

    /** A phone whose account has another WeChat bound: the replace screen, with that account's nickname. */
    @Test
    public void phoneBoundToAnotherWeChatOffersTheReplacement() throws Exception {
        // Binds another WeChat to account 2, whose phone the test types below.
        server.store().write(root -> {
            for (com.google.gson.JsonElement e : root.getAsJsonArray("users")) {
                JsonObject u = e.getAsJsonObject();
                if (u.get("id").getAsInt() == 2) {
                    JsonObject wx = new JsonObject();
                    wx.addProperty("openId", "wx-open-other");
                    wx.addProperty("unionId", "wx-union-other");
                    u.add("weixin", wx);
                }
            }
        });
        AuthPhoneActivity auth = start();
        ((CheckBox) auth.findViewById(R.id.cb_login_agreement)).setChecked(true);
        typeKeys(auth, R.id.act_auth_inputphone, "13800000002");
        auth.findViewById(R.id.tv_auth_vcodeobtain).performClick();
        Intent[] next = new Intent[1];
        // No code step here: the send tap itself leads to the replace screen, with that account's
        // nickname and phone as extras.
        waitFor("replace screen", () -> (next[0] = nextStarted(auth)) != null);
        assertEquals(ReplaceWeChatActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals("学员B", next[0].getStringExtra("nickName"));
        assertEquals("13800000002", next[0].getStringExtra("phone"));
    }
}
