/*
 * Shows the identity re-check dialog on a plain FragmentActivity after a password login, and
 * checks it against the stub server. The logged-in mobile is shown masked, and a back press leaves
 * the dialog open. A 21-character password is refused locally by a toast. A wrong password is
 * refused by a toast after the server replies, and the dialog stays open. The right password
 * closes the dialog.
 */
package duia.duiaapp.login.core.view;

import com.evdanix.duiabang.MineTestSupport;
import static duia.duiaapp.login.LoginTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import duia.duiaapp.login.LoginTestSupport;
import duia.duiaapp.login.R;
import stubserver.StubServer;

/** The identity re-check dialog: shows the account, cannot be dismissed, closes only on the right password. */
@RunWith(RobolectricTestRunner.class)
public class VerifyIdentityDialogTest {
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
    public void staysUntilThePasswordIsRight() throws Exception {
        LoginTestSupport.logIn("13800000001", "pass1234");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        VerifyIdentityDialog dialog = new VerifyIdentityDialog(host);
        dialog.show();
        // Idling runs the dialog's posted work before the account label is read.
        ShadowLooper.idleMainLooper();
        assertEquals("验证账号：138****0001",
                ((TextView) dialog.findViewById(R.id.login_dialog_verify_identity_account)).getText().toString());
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());

        EditText input = dialog.findViewById(R.id.login_dialog_verify_identity_input);
        // 21 characters is one over the 20 the toast names. The refusal comes without a server
        // round trip, so it is checked at once without polling.
        input.setText("abcdefghij1234567890x");
        dialog.findViewById(R.id.login_dialog_verify_identity_btn).performClick();
        assertEquals("请输入小于20位的密码", ShadowToast.getTextOfLatestToast());

        input.setText("wrong999");
        dialog.findViewById(R.id.login_dialog_verify_identity_btn).performClick();
        // The wrong password is checked by the server, so its toast arrives asynchronously and is
        // polled for.
        waitFor("refusal", () -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(dialog.isShowing());

        input.setText("pass1234");
        dialog.findViewById(R.id.login_dialog_verify_identity_btn).performClick();
        waitFor("closed on the right password", () -> !dialog.isShowing());
    }
}
