/*
 * Tests the bind-phone screen under Robolectric against a test server: binding a new phone, and
 * the pending WeChat ids held in LoginConstants, to the account in extra userId, and the nickname
 * suggestions shown when a name is taken, both here and on the third-party completion screen.
 * Extra jump picks the pager's starting page; the tests use 0 for the phone step and 2 for the
 * nickname step. Store and login state are reset before each test, and the one test that replaces
 * server routes restarts the server afterwards.
 */
package duia.duiaapp.login.ui.userlogin.bind.view;

import com.evdanix.duiabang.MineTestSupport;
import static duia.duiaapp.login.LoginTestSupport.account;
import static duia.duiaapp.login.LoginTestSupport.codeSentTo;
import static duia.duiaapp.login.LoginTestSupport.type;
import static duia.duiaapp.login.LoginTestSupport.typeKeys;
import static duia.duiaapp.login.LoginTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonArray;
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
import duia.duiaapp.login.core.constant.LoginConstants;
import duia.duiaapp.login.core.helper.LoginUserInfoHelper;
import duia.duiaapp.login.ui.userlogin.auth.view.AuthPhoneActivity;
import stubserver.Response;
import stubserver.StubServer;

/** Binding a phone (and the pending WeChat ids) to the account in extra "userId", from page "jump". */
@RunWith(RobolectricTestRunner.class)
public class BindPhoneTest {
    /**
     * Static and replaced inside twoSuggestedNicknames, so stopServer stops whichever instance is
     * current.
     */
    private static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = MineTestSupport.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        // The WeChat ids are static fields set by a test; clearing them after the class keeps them
        // out of other test classes.
        LoginConstants.OpenId = "";
        LoginConstants.Unionid = "";
    }

    @Before
    public void reset() {
        server.store().reset();
        LoginTestSupport.resetLoginState();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void bindsTheNewPhoneAndTheWeChatIds() throws Exception {
        LoginTestSupport.logIn("13800000001", "pass1234");
        // Pending WeChat ids that the bind flow is expected to store on the account along with the
        // phone.
        LoginConstants.OpenId = "wx-open-1";
        LoginConstants.Unionid = "wx-union-1";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BindPhoneActivity.class)
                .putExtra("jump", 0).putExtra("userId", 1);
        BindPhoneActivity bind = Robolectric.buildActivity(BindPhoneActivity.class, intent).setup().get();
        ViewPager pager = bind.findViewById(R.id.viewpager_bindphone);
        typeKeys(bind, R.id.act_bindphone_inputphone, "13900000007");
        bind.findViewById(R.id.tv_bindphone_vcodeobtain).performClick();
        // Page 1 is the code step, reached once a code has been sent to the new phone.
        waitFor("code step", () -> pager.getCurrentItem() == 1);

        type(bind, R.id.act_bindvcode_inputvcode, codeSentTo(server, "13900000007"));
        bind.findViewById(R.id.tv_bindvcode_next).performClick();
        // Page 2, the nickname step, follows a correct code; by then the server record and the
        // local user info both hold the new phone.
        waitFor("nickname step", () -> pager.getCurrentItem() == 2);
        JsonObject user = account(server, "id", "1");
        assertEquals("13900000007", user.get("mobile").getAsString());
        assertEquals("13900000007", LoginUserInfoHelper.getInstance().getUserMobile());
        // The WeChat binding is polled because it can land after the page has moved.
        waitFor("WeChat bound", () -> account(server, "id", "1").has("weixin"));
        assertEquals("wx-open-1", account(server, "id", "1").getAsJsonObject("weixin").get("openId").getAsString());
    }

    /** A taken nickname with only two free names offered: both show and the third row stays hidden, here and on the third-party screen. */
    @Test
    public void twoSuggestedNicknames() throws Exception {
        // One fixed reply with state -2, a message and two free names in resInfo, served for both
        // the rename and the nickname check.
        JsonObject taken = new JsonObject();
        taken.addProperty("state", -2);
        taken.addProperty("stateInfo", "昵称已被占用");
        JsonArray free = new JsonArray();
        free.add("abc1");
        free.add("abc2");
        taken.add("resInfo", free);
        // Routes the same reply on the three host variants, the empty suffix included, so it is
        // served whichever one the app calls.
        for (String env : new String[]{".test", ".rd", ""}) {
            server.route("login.api" + env + ".learnhub.example", "POST", "/user/updateUserName", req -> Response.json(taken));
            server.route("login.api" + env + ".learnhub.example", "POST", "/user/checkNick", req -> Response.json(taken));
        }
        // finally restores the server's routes even when an assertion fails, so the tests after
        // this one get the normal replies.
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), BindPhoneActivity.class)
                    .putExtra("jump", 2).putExtra("userId", 1);
            BindPhoneActivity bind = Robolectric.buildActivity(BindPhoneActivity.class, intent).setup().get();
            // jump 2 opened the screen on the nickname step, so the name can be typed at once.
            type(bind, R.id.act_bindnick_inputnick, "abc");
            bind.findViewById(R.id.tv_bindnick_finish).performClick();
            waitFor("suggestions", () -> "abc1".equals(text(bind, R.id.tv_login_repetition_hint1)));
            assertEquals("abc2", text(bind, R.id.tv_login_repetition_hint2));
            // Two names for three rows: the third row stays hidden.
            assertEquals(View.GONE, bind.findViewById(R.id.tv_login_repetition_hint3).getVisibility());

            // the third-party completion screen (a non-WeChat login checks the nickname first)
            Intent third = new Intent(RuntimeEnvironment.getApplication(), AuthPhoneActivity.class)
                    .putExtra("third_nick_name", "abc").putExtra("login_type", 1);
            AuthPhoneActivity auth = Robolectric.buildActivity(AuthPhoneActivity.class, third).setup().get();
            ((CheckBox) auth.findViewById(R.id.cb_login_agreement)).setChecked(true);
            // The agreement is checked first, otherwise the tap would stop at the agreement guide,
            // as the completion tests show.
            auth.findViewById(R.id.tv_auth_vcodeobtain).performClick();
            waitFor("suggestions", () -> "abc1".equals(text(auth, R.id.tv_auth_nick_name1)));
            assertEquals("abc2", text(auth, R.id.tv_auth_nick_name2));
            assertEquals(View.GONE, auth.findViewById(R.id.tv_auth_nick_name3).getVisibility());
        } finally {
            server.stop();
            server = MineTestSupport.startServer();   // the stand-in's own routes again
        }
    }
}
