package duia.duiaapp.login.ui.userlogin.bind.view;

import com.evdanix.duiabang.MineTestSupport;
import static duia.duiaapp.login.LoginTestSupport.account;
import static duia.duiaapp.login.LoginTestSupport.codeSentTo;
import static duia.duiaapp.login.LoginTestSupport.type;
import static duia.duiaapp.login.LoginTestSupport.typeKeys;
import static duia.duiaapp.login.LoginTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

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

import duia.duiaapp.login.LoginTestSupport;
import duia.duiaapp.login.R;
import duia.duiaapp.login.core.constant.LoginConstants;
import duia.duiaapp.login.core.helper.LoginUserInfoHelper;
import stubserver.StubServer;

/** Binding a phone (and the pending WeChat ids) to the account in extra "userId", from page "jump". */
@RunWith(RobolectricTestRunner.class)
public class BindPhoneTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = MineTestSupport.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        LoginConstants.OpenId = "";
        LoginConstants.Unionid = "";
    }

    @Before
    public void reset() {
        server.store().reset();
        LoginTestSupport.resetLoginState();
    }

    @Test
    public void bindsTheNewPhoneAndTheWeChatIds() throws Exception {
        LoginTestSupport.logIn("13800000001", "pass1234");
        LoginConstants.OpenId = "wx-open-1";
        LoginConstants.Unionid = "wx-union-1";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BindPhoneActivity.class)
                .putExtra("jump", 0).putExtra("userId", 1);
        BindPhoneActivity bind = Robolectric.buildActivity(BindPhoneActivity.class, intent).setup().get();
        ViewPager pager = bind.findViewById(R.id.viewpager_bindphone);
        typeKeys(bind, R.id.act_bindphone_inputphone, "13900000007");
        bind.findViewById(R.id.tv_bindphone_vcodeobtain).performClick();
        waitFor("code step", () -> pager.getCurrentItem() == 1);

        type(bind, R.id.act_bindvcode_inputvcode, codeSentTo(server, "13900000007"));
        bind.findViewById(R.id.tv_bindvcode_next).performClick();
        waitFor("nickname step", () -> pager.getCurrentItem() == 2);
        JsonObject user = account(server, "id", "1");
        assertEquals("13900000007", user.get("mobile").getAsString());
        assertEquals("13900000007", LoginUserInfoHelper.getInstance().getUserMobile());
        waitFor("WeChat bound", () -> account(server, "id", "1").has("weixin"));
        assertEquals("wx-open-1", account(server, "id", "1").getAsJsonObject("weixin").get("openId").getAsString());
    }
}
