/*
 * A Robolectric test logs a user in against the stub server and then asks the helper to open the
 * mini-program guide. With no app installed to take the request, no activity may be started.
 */
package duia.duiaapp.login.ui.wechat;

import com.evdanix.duiabang.MineTestSupport;
import static org.junit.Assert.assertNull;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import duia.duiaapp.login.LoginTestSupport;
import stubserver.StubServer;

/** The mini-program guide: the request is built for the logged-in user; without the WeChat app nothing opens. */
@RunWith(RobolectricTestRunner.class)
public class LoginXCXHelperTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = MineTestSupport.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void guideRequestGoesNowhereWithoutWeChat() throws Exception {
        LoginTestSupport.resetLoginState();
        // Logging in first lets the request be built for that user.
        LoginTestSupport.logIn("13800000001", "pass1234");
        // Drains every activity the login started, so the assertion below sees only what goXCX_GZ
        // starts.
        while (Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // what the login started
        }
        LoginXCXHelper.Companion.goXCX_GZ();
        assertNull(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
