/*
 * Robolectric tests cover device verification and the login sheets and tab fragments that are
 * shown here by hand rather than started by a screen. The sheets are shown in a bare
 * FragmentActivity with a Calls recorder as their callback, so each test checks the exact order of
 * callbacks its taps produce. The tab fragments are added to a host by hosted() and log in against
 * the stub server started once for the class; codes are read from what the server recorded, and
 * success is awaited through the login helper.
 */
package duia.duiaapp.login.ui.userlogin.login.view;

import com.evdanix.duiabang.MineTestSupport;
import static duia.duiaapp.login.LoginTestSupport.codeSentTo;
import static duia.duiaapp.login.LoginTestSupport.type;
import static duia.duiaapp.login.LoginTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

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

import java.util.ArrayList;
import java.util.List;

import duia.duiaapp.login.LoginTestSupport;
import duia.duiaapp.login.R;
import duia.duiaapp.login.core.constant.LoginConstants;
import duia.duiaapp.login.core.helper.LoginUserInfoHelper;
import stubserver.StubServer;

/** Device verification after a single-sign-on refusal, and the login sheets and tab fragments nothing starts yet. */
@RunWith(RobolectricTestRunner.class)
public class OtherLoginScreensTest {
    /**
     * Started once for the class and reset per test; unlike LoginTest, reset() leaves the
     * UserHelper globals as they are.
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

    /** Started with extra "phone" (as the login screens do for state -4): a code to it confirms the device. */
    @Test
    public void deviceVerificationLogsIn() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceVerifyActivity.class)
                .putExtra("phone", "13800000002");
        DeviceVerifyActivity verify = Robolectric.buildActivity(DeviceVerifyActivity.class, intent).setup().get();
        // The hint shows the phone masked as 138****0002; the test still taps the countdown view
        // to have a code sent.
        assertEquals("短信验证码已发送138****0002", ((TextView) verify.findViewById(R.id.tv_verify_hint)).getText().toString());
        verify.findViewById(R.id.tv_verify_count_down).performClick();
        waitFor("code sent", () -> codeSentTo(server, "13800000002") != null);
        type(verify, R.id.et_verify_code, codeSentTo(server, "13800000002"));
        verify.findViewById(R.id.btn_verity_login).performClick();
        waitFor("login", () -> LoginUserInfoHelper.getInstance().isLogin());
        assertEquals(2, LoginUserInfoHelper.getInstance().getUserId());
        // Lets the finish posted after the login run before it is checked.
        ShadowLooper.idleMainLooper();
        assertTrue(verify.isFinishing());
    }

    /** The screen behind a sheet, as the sheets call it. */
    static class Calls implements LoginView.ISYSJJLoginView, LoginView.ICustomLoginView {
        final List<String> calls = new ArrayList<>();

        @Override public void loginWithoutPrivacyAgree() { calls.add("noAgree"); }
        @Override public void finish() { calls.add("finish"); }
        @Override public void onekeyLogin() { calls.add("onekey"); }
        @Override public void otherLogin() { calls.add("other"); }
        @Override public void customLogin() { calls.add("login"); }
        @Override public void customWX() { calls.add("wx"); }
        @Override public void customRegist() { calls.add("register"); }
        @Override public void customQQ() { calls.add("qq"); }
    }

    /**
     * A carrier answer carrying the masked number that the one-key sheet must display.
     */
    private static final String CARRIER_RESULT =
            "{\"number\":\"138****0001\",\"protocolName\":\"中国联通认证服务条款\",\"protocolUrl\":\"https://list.example/cu\"}";

    @Test
    public void wauthOneKeySheet() {
        // Set before the sheet is shown, since the sheet reads the number from it when its view is
        // built.
        LoginConstants.onekeySYResult = CARRIER_RESULT;
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Calls screen = new Calls();
        WauthLoginFragmentDialog sheet = new WauthLoginFragmentDialog();
        sheet.setCustomLoginCallback(screen);
        sheet.show(host.getSupportFragmentManager(), "wauth");
        ShadowLooper.idleMainLooper();
        View root = sheet.getView();
        assertEquals("138****0001", ((TextView) root.findViewById(R.id.wauth_tv_num)).getText().toString());
        // Without the agreement the first tap only reports "noAgree"; tapping the checkbox layout
        // ticks it, and after the pause the same tap reports "onekey".
        root.findViewById(R.id.wauth_tv_onekeyLogin).performClick();
        root.findViewById(R.id.wauth_checkbox_rootlayout).performClick();
        // The pause lets the second tap count; without it the tap could be dropped as a repeat and
        // "onekey" would be missing.
        LoginTestSupport.pauseBeforeTappingAgain();
        root.findViewById(R.id.wauth_tv_onekeyLogin).performClick();
        root.findViewById(R.id.wauth_iv_otherLogin).performClick();
        assertEquals(java.util.Arrays.asList("noAgree", "onekey", "other"), screen.calls);
    }

    @Test
    public void commonLoginSheet() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Calls screen = new Calls();
        CommonLoginFragmentDialog sheet = new CommonLoginFragmentDialog();
        sheet.setCustomLoginCallback(screen);
        sheet.show(host.getSupportFragmentManager(), "common");
        ShadowLooper.idleMainLooper();
        View root = sheet.getView();
        root.findViewById(R.id.iv_login).performClick();
        // Unticked, the login tap shows the agreement toast and calls nothing, so "login" appears
        // in the list only once.
        assertEquals(host.getString(R.string.str_login_e_useraffair), ShadowToast.getTextOfLatestToast());
        ((CheckBox) root.findViewById(R.id.cb_login_agreement)).setChecked(true);
        LoginTestSupport.pauseBeforeTappingAgain();
        root.findViewById(R.id.iv_login).performClick();
        root.findViewById(R.id.iv_register0).performClick();
        assertEquals(java.util.Arrays.asList("login", "register"), screen.calls);
    }

    private static View hosted(FragmentActivity host, Fragment tab) {
        // commitNow attaches the fragment at once, so its view exists when this returns; an
        // asynchronous commit would leave getView() null here.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        return tab.getView();
    }

    /** The SMS-code tab: the code sent to the typed phone logs in once the agreement is ticked. */
    @Test
    public void codeLoginTabLogsIn() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        View tab = hosted(host, new LoginMsgFragment());
        ((TextView) tab.findViewById(R.id.act_vcodelogin_inputphone)).setText("13800000001");
        // Clearing old toasts makes the wait below match only the success toast from this send.
        ShadowToast.reset();
        tab.findViewById(R.id.tv_vcodelogin_vcodeobtain).performClick();
        // the tab logs in only once it has the send's answer, which reaches it after the server has stored the code
        waitFor("code sent", () -> host.getString(R.string.toast_d_sucessToObtainVCode).equals(ShadowToast.getTextOfLatestToast()));
        ((TextView) tab.findViewById(R.id.act_vcodelogin_inputvcode)).setText(codeSentTo(server, "13800000001"));
        ((CheckBox) tab.findViewById(R.id.cb_login_agreement)).setChecked(true);
        tab.findViewById(R.id.tv_vcodelogin_login).performClick();
        waitFor("login", () -> LoginUserInfoHelper.getInstance().isLogin());
        assertEquals(1, LoginUserInfoHelper.getInstance().getUserId());
        // A login from the tab finishes the hosting activity.
        assertTrue(host.isFinishing());
    }

    /** While the resend countdown runs, editing the phone away and back does not make the get-code button tappable. */
    @Test
    public void codeLoginTabKeepsTheCountdownWhenThePhoneIsEdited() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        View tab = hosted(host, new LoginMsgFragment());
        TextView phone = tab.findViewById(R.id.act_vcodelogin_inputphone);
        phone.setText("13800000001");
        ShadowToast.reset();
        tab.findViewById(R.id.tv_vcodelogin_vcodeobtain).performClick();
        waitFor("code sent", () -> host.getString(R.string.toast_d_sucessToObtainVCode).equals(ShadowToast.getTextOfLatestToast()));
        // Deleting the last digit and typing it back must not reset the running countdown.
        phone.setText("1380000000");
        phone.setText("13800000001");
        assertFalse(tab.findViewById(R.id.tv_vcodelogin_vcodeobtain).isClickable());
    }

    /** The password tab: without the agreement only its guide shows; ticked, the account logs in. */
    @Test
    public void passwordLoginTabLogsIn() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        View tab = hosted(host, new LoginPWFragment());
        ((TextView) tab.findViewById(R.id.act_pwlogin_inputacount)).setText("13800000002");
        ((TextView) tab.findViewById(R.id.act_pwlogin_inputpw)).setText("word5678");
        tab.findViewById(R.id.tv_login_pwlogin_login).performClick();
        // Unticked, the tap only shows the guide image and sends nothing.
        assertEquals(View.VISIBLE, tab.findViewById(R.id.iv_xyguide).getVisibility());
        ((CheckBox) tab.findViewById(R.id.cb_login_agreement)).setChecked(true);
        // Without the pause the second tap could be taken as a repeat and ignored.
        LoginTestSupport.pauseBeforeTappingAgain();
        tab.findViewById(R.id.tv_login_pwlogin_login).performClick();
        waitFor("login", () -> LoginUserInfoHelper.getInstance().isLogin());
        assertEquals(2, LoginUserInfoHelper.getInstance().getUserId());
        assertTrue(host.isFinishing());
    }
}
