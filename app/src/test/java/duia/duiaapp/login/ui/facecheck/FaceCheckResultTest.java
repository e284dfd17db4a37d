/*
 * Starts the face-check result screen with the extras that liveness detection passes on. These are
 * a type, a count of 3, the logged-in user's id, token and mobile, a biz token and an error code.
 * The tests then follow the screen's calls against the stub server. A passed compare leads to
 * account deletion through a second confirm dialog. A refused face uses up one of the day's
 * remaining tries. An empty check reply shows the retry screen. An error code other than 1000
 * fails at once. Every test first resets the store and the login state.
 */
package duia.duiaapp.login.ui.facecheck;

import com.evdanix.duiabang.MineTestSupport;
import static duia.duiaapp.login.LoginTestSupport.account;
import static duia.duiaapp.login.LoginTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.MVPModelCallbacks;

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
import duia.duiaapp.login.api.FaceApi;
import duia.duiaapp.login.core.helper.LoginUserInfoHelper;
import duia.duiaapp.login.core.model.BizToken;
import stubserver.Response;
import stubserver.StubServer;

/** The face-check result screen, started with the extras the liveness detection hands over. */
@RunWith(RobolectricTestRunner.class)
public class FaceCheckResultTest {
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

    /** A biz token from the server, as the caller gets one before the liveness detection. */
    private static String bizToken() throws InterruptedException {
        String[] token = new String[1];
        // The error and exception callbacks are empty, so a failed request shows up only as
        // waitFor timing out on the biz token.
        FaceApi.getBizToken(new MVPModelCallbacks<BizToken>() {
            @Override public void onSuccess(BizToken t) { token[0] = t.getToken(); }
            @Override public void onError(Throwable e) { }
            @Override public void onException(BaseModel model) { }
        });
        waitFor("biz token", () -> token[0] != null);
        return token[0];
    }

    private static Intent result(int type, String bizToken, int errorCode) {
        return new Intent(RuntimeEnvironment.getApplication(), FaceCheckResultActivity.class)
                .putExtra("type", type).putExtra("count", 3)
                .putExtra("userId", (long) LoginUserInfoHelper.getInstance().getUserId())
                .putExtra("loginToken", LoginUserInfoHelper.getInstance().getLoginToken())
                .putExtra("bizToken", bizToken).putExtra("errorCode", errorCode)
                .putExtra("myphone", LoginUserInfoHelper.getInstance().getUserMobile());
    }

    private static String text(FaceCheckResultActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** A passed face compare before deletion: confirming twice deletes the account and logs out. */
    @Test
    public void deletionAfterAPassedFaceCompare() throws Exception {
        LoginTestSupport.logIn("13800000001", "pass1234");
        FaceCheckResultActivity face = Robolectric.buildActivity(FaceCheckResultActivity.class,
                result(-7, bizToken(), 1000)).setup().get();
        waitFor("compare passed", () -> "确认注销".equals(text(face, R.id.tv_confirm_login)));
        face.findViewById(R.id.tv_confirm_login).performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        Fragment dialog = null;
        // The second confirmation is a LogoutTwiceDialog fragment, and the loop keeps the last
        // matching fragment in the manager.
        for (Fragment f : face.getSupportFragmentManager().getFragments()) {
            if (f instanceof duia.duiaapp.login.core.view.LogoutTwiceDialog) dialog = f;
        }
        dialog.getView().findViewById(R.id.tv_logout_twice_confirm).performClick();
        // Deletion is polled on the server store until the account with id 1 is gone, and then the
        // local login must clear.
        waitFor("account deleted", () -> account(server, "id", "1") == null);
        waitFor("logged out", () -> !LoginUserInfoHelper.getInstance().isLogin());
        assertTrue(face.isFinishing());
    }

    /** A face the server does not accept uses up one of the day's tries, and the screen says how many are left. */
    @Test
    public void failedLoginFaceCheckCountsDown() throws Exception {
        LoginTestSupport.logIn("13800000002", "word5678");
        FaceCheckResultActivity face = Robolectric.buildActivity(FaceCheckResultActivity.class,
                result(-5, "not-issued", 1000)).setup().get();
        waitFor("refusal", () -> "认证未通过，今日还有2次机会".equals(text(face, R.id.tv_face_content)));
        // The server's count for user 2 drops to 2, matching the screen's text.
        assertEquals(2, account(server, "id", "2").get("faceChecksLeft").getAsInt());
        assertEquals(face.getString(R.string.str_face_again_check), text(face, R.id.tv_confirm_login));
    }

    /** A passed reply with no result in it: the login check shows the retry screen, not the spinner for ever. */
    @Test
    public void emptyLoginCheckReplyShowsTheRetryScreen() throws Exception {
        for (String env : new String[]{".test", ".rd", ""}) {
            // Routes the check-auth path on all three host variants to a success reply with a null
            // body, in place of the server's own handler.
            server.route("login.api" + env + ".learnhub.example", "POST", "/face/checkAuth", req -> Response.ok(null));
        }
        try {
            LoginTestSupport.logIn("13800000002", "word5678");
            FaceCheckResultActivity face = Robolectric.buildActivity(FaceCheckResultActivity.class,
                    result(-5, "not-issued", 1000)).setup().get();
            waitFor("retry screen", () -> face.getString(R.string.str_face_again_check).equals(text(face, R.id.tv_confirm_login)));
            // No try was counted, so the text still reads 3.
            assertEquals("认证未通过，今日还有3次机会", text(face, R.id.tv_face_content));
        } finally {
            // The server is restarted so that later tests get the default routes back. The static
            // field is reassigned, so stopServer stops the new instance.
            server.stop();
            server = MineTestSupport.startServer();   // the stand-in's own routes again
        }
    }

    /** No live face taken (errorCode other than 1000): the failure screen, and nothing is asked of the server. */
    @Test
    public void noLiveFaceAsksNothing() throws Exception {
        LoginTestSupport.logIn("13800000002", "word5678");
        FaceCheckResultActivity face = Robolectric.buildActivity(FaceCheckResultActivity.class,
                result(-5, "not-issued", 1001)).setup().get();
        assertEquals("认证失败无法登录", text(face, R.id.tv_face_content));
        // A short pause before checking that the server recorded no face check for user 2.
        Thread.sleep(300);
        // The field is absent because the server never counted a check for this account.
        assertFalse(account(server, "id", "2").has("faceChecksLeft"));
    }
}
