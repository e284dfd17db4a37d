/*
 * Exercises the account screens with Robolectric against a test server: the account page and where
 * its rows lead, the nickname change, the list of collected information, the camera permission for
 * the avatar, and the login another app asks for through a scheme bundle. Tests log in with reset
 * accounts, build activities from the intents earlier screens started, and check results in the
 * server's store, the local user helper, shared preferences, started intents and sent broadcasts.
 * The server lives for the whole class; the store and login state are reset before each test, and
 * the other app's pending request is cleared after each one.
 */
package duia.duiaapp.login.ui.userinfo.view;

import android.content.Context;

import com.evdanix.duiabang.MineTestSupport;
import static duia.duiaapp.login.LoginTestSupport.account;
import static duia.duiaapp.login.LoginTestSupport.nextStarted;
import static duia.duiaapp.login.LoginTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import duia.duiaapp.login.LoginTestSupport;
import duia.duiaapp.login.R;
import duia.duiaapp.login.core.helper.LoginIntentHelper;
import duia.duiaapp.login.core.helper.LoginUserInfoHelper;
import duia.duiaapp.login.ui.getpw.LoginUpdatePwdActivity;
import duia.duiaapp.login.ui.userlogin.login.view.AccountLoginActivity;
import duia.duiaapp.login.ui.userlogin.login.view.LoginActivity;
import stubserver.StubServer;

/** My account, change nickname, collected personal information and the authorised login for another app. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * Started once for the class and shared by every test.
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
        // Runs before every test so a changed nickname or a login from one test does not carry
        // into the next.
        server.store().reset();
        LoginTestSupport.resetLoginState();
    }

    /** The other app's request (DUIA_AUTH_LOGIN) would lead later tests' logins to its confirm screen. */
    @After
    public void dropTheOtherAppsRequest() {
        LoginIntentHelper.getInstance().setBundle(new Bundle());
    }

    /**
     * Text of the view with that id, cast to TextView; a view of another type there would throw.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The view under root showing text (for views the code builds without an id). */
    private static View withText(View root, String text) {
        // Depth-first search in child order: the root itself is checked first, then each child's
        // subtree, and the first match wins; it returns null when nothing under root shows exactly
        // that text.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void myAccountShowsTheUserAndLeadsToNicknameAndPassword() throws Exception {
        LoginTestSupport.logIn("13800000001", "pass1234");
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        assertEquals("学员A", text(info, R.id.act_user_center_username));
        // The phone is shown masked, with the first three and last four digits kept.
        assertEquals("138****0001", text(info, R.id.user_info_username));
        // The identity state arrives after the screen opens, so it is polled rather than read
        // once.
        waitFor("network identity state", () -> "未认证".equals(text(info, R.id.user_wauthBind_state)));

        info.findViewById(R.id.user_infor_edit_user_name).performClick();
        assertEquals(ChangeNickActivity.class.getName(), nextStarted(info).getComponent().getClassName());
        info.findViewById(R.id.act_user_info_password_edit).performClick();
        Intent password = nextStarted(info);
        assertEquals(LoginUpdatePwdActivity.class.getName(), password.getComponent().getClassName());
        // The password screen gets the logged-in user's phone in extra phone, the same extra the
        // password tests start it with.
        assertEquals("13800000001", password.getStringExtra("phone"));
    }

    @Test
    public void changeNicknameIsStoredAndATakenOneIsRefused() throws Exception {
        LoginTestSupport.logIn("13800000001", "pass1234");
        ChangeNickActivity change = Robolectric.buildActivity(ChangeNickActivity.class).setup().get();
        EditText name = change.findViewById(R.id.act_edit_user_username_et);
        // The confirm button has no id, so it is found by its text inside the title bar.
        View confirm = withText(change.findViewById(R.id.changenick_title), "确定");

        // This nickname belongs to another account in the store, so the server refuses it.
        name.setText("学员B");
        // Cleared so the wait below reacts only to a toast from this tap.
        ShadowToast.reset();
        confirm.performClick();
        waitFor("refusal", () -> ShadowToast.getTextOfLatestToast() != null);
        // A refusal must leave both the server record and the local user info unchanged.
        assertEquals("学员A", account(server, "id", "1").get("username").getAsString());
        assertEquals("学员A", LoginUserInfoHelper.getInstance().getUserName());

        name.setText("新昵称");
        confirm.performClick();
        waitFor("nickname stored", () -> "新昵称".equals(account(server, "id", "1").get("username").getAsString()));
        // Runs posted main-thread work so the local user info has been updated from the reply
        // before it is checked.
        ShadowLooper.idleMainLooper();
        assertEquals("新昵称", LoginUserInfoHelper.getInstance().getUserName());
        assertTrue(change.isFinishing());
        // The user saved in preferences must also carry the new nickname, not only the in-memory
        // helper.
        String stored = RuntimeEnvironment.getApplication().getSharedPreferences("duia_login_user", Context.MODE_PRIVATE).getString("user", "");
        assertTrue(stored, stored.contains("新昵称"));
    }

    /** From Settings: the list of what is collected, its rows lead to the account screens; logged out, to login. */
    @Test
    public void collectedPersonalInformation() throws Exception {
        // Logged out, the same row leads to the login screen instead of the list.
        UserBasicInfoActivity loggedOut = Robolectric.buildActivity(UserBasicInfoActivity.class).setup().get();
        loggedOut.findViewById(R.id.biv_basic1).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted(loggedOut).getComponent().getClassName());

        LoginTestSupport.logIn("13800000002", "word5678");
        UserBasicInfoActivity basic = Robolectric.buildActivity(UserBasicInfoActivity.class).setup().get();
        basic.findViewById(R.id.biv_basic1).performClick();
        Intent listIntent = nextStarted(basic);
        assertEquals(UserBasicInfoListActivity.class.getName(), listIntent.getComponent().getClassName());
        UserBasicInfoListActivity list = Robolectric.buildActivity(UserBasicInfoListActivity.class, listIntent).setup().get();
        assertTrue(withText(list.getWindow().getDecorView(), "基本信息") != null);
        // Row 4 shows the logged-in phone without the mask.
        assertTrue(withText(list.findViewById(R.id.biv_basic4), "13800000002") != null);
        // The click goes to the row's own link view inside it, not to the row.
        list.findViewById(R.id.biv_basic5).findViewById(R.id.tv_collection_infoclick).performClick();
        Intent password = nextStarted(list);
        assertEquals(LoginUpdatePwdActivity.class.getName(), password.getComponent().getClassName());
        assertEquals("13800000002", password.getStringExtra("phone"));
    }

    /** Without the camera permission, "take a photo" asks for it; once granted, the camera opens. */
    @Test
    public void avatarAsksForTheCameraPermission() throws Exception {
        LoginTestSupport.logIn("13800000001", "pass1234");
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        info.findViewById(R.id.act_user_center_photo).performClick();
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "拍照").performClick();
        ShadowActivity.PermissionsRequest asked = Shadows.shadowOf(info).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, asked.requestedPermissions[0]);
        // Granted before the callback runs, so any permission check inside it sees the grant.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        info.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent camera = nextStarted(info);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        assertEquals("the camera app writes through the file provider", "content",
                ((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getScheme());
    }

    /** Logged out when another app asks: logging in on the login screen leads on to the confirm screen. */
    @Test
    public void authorisedLoginOfALoggedOutUser() throws Exception {
        // The DUIA_AUTH_LOGIN entry in the scheme bundle marks the login as asked for by another
        // app.
        Bundle scheme = new Bundle();
        scheme.putString("DUIA_AUTH_LOGIN", "1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("scheme", scheme);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        // Switches to the password login, whose start intent then builds that screen.
        login.findViewById(R.id.tv_verify_changing_mode).performClick();
        AccountLoginActivity account = Robolectric.buildActivity(AccountLoginActivity.class, nextStarted(login)).setup().get();
        LoginTestSupport.typeKeys(account, R.id.et_accont_phone, "13800000001");
        LoginTestSupport.type(account, R.id.et_account_pwd, "pass1234");
        LoginTestSupport.click(account, R.id.iv_account_read_state);
        LoginTestSupport.click(account, R.id.btn_login_pwd);
        Intent[] next = new Intent[1];
        // After the password login the next screen is the confirm screen, because the other app's
        // request is still pending.
        waitFor("confirm screen", () -> (next[0] = nextStarted(account)) != null);
        assertEquals(DuiaAuthLoginActivity.class.getName(), next[0].getComponent().getClassName());
    }

    /** Another app asks for the login: once logged in, the confirm screen tells that app and closes. */
    @Test
    public void authorisedLoginForAnotherApp() throws Exception {
        // Already logged in, the login screen forwards straight to the confirm screen and finishes
        // itself.
        LoginTestSupport.logIn("13800000001", "pass1234");
        Bundle scheme = new Bundle();
        scheme.putString("DUIA_AUTH_LOGIN", "1");
        scheme.putString("DUIA_AUTH_BROADCAST", "com.example.other");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("scheme", scheme);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        Intent auth = nextStarted(login);
        assertEquals(DuiaAuthLoginActivity.class.getName(), auth.getComponent().getClassName());
        assertTrue(login.isFinishing());

        DuiaAuthLoginActivity confirm = Robolectric.buildActivity(DuiaAuthLoginActivity.class, auth).setup().get();
        // The nickname is masked, keeping only its first and last character.
        assertEquals("学***A", text(confirm, R.id.tv_name));
        confirm.findViewById(R.id.tv_auth_login).performClick();
        boolean sent = false;
        // Scans every broadcast sent so far; the expected action is the DUIA_AUTH_BROADCAST value
        // followed by .duiaAuthLogin.
        for (Intent b : Shadows.shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            sent |= "com.example.other.duiaAuthLogin".equals(b.getAction());
        }
        assertTrue(sent);
        assertTrue(confirm.isFinishing());
    }
}
