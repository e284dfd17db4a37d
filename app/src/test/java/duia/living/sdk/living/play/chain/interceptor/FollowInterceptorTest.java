/*
 * Runs FollowInterceptor.followSku against the StubServer, using a BaseViewBuilder that holds only
 * a follow ImageView. It then checks the reply, the button's tag and the stub's livingFollows
 * array. The follow helper sets skuID 4 on the shared room data, so both tests follow the same
 * SKU. reset then clears the login, the room data and the store so a signed-in session or stored
 * follow does not carry over.
 */
package duia.living.sdk.living.play.chain.interceptor;

import static com.evdanix.duiabang.MineTestSupport.login;
import static com.evdanix.duiabang.MineTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.ImageView;

import com.evdanix.duiabang.MineTestSupport;
import com.google.gson.JsonArray;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import duia.duiaapp.login.core.helper.LoginUserInfoHelper;
import duia.living.sdk.core.base.BaseViewBuilder;
import duia.living.sdk.core.helper.jump.LVDataTransfer;
import stubserver.StubServer;

/** Following the live room's SKU is stored for a signed-in user and marks the follow button; a stranger is refused. */
@RunWith(RobolectricTestRunner.class)
public class FollowInterceptorTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = MineTestSupport.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @After
    public void reset() {
        LoginUserInfoHelper.getInstance().resetUserInfo();
        LVDataTransfer.getInstance().setLvData(null);
        server.store().reset();
    }

    /** Follows the room's SKU; answers "followed" or "error" and the button. */
    private static String follow(BaseViewBuilder buttons) throws InterruptedException {
        // Set before followSku so the request carries SKU 4, the value the first test finds in the
        // stored follow.
        LVDataTransfer.getInstance().getLvData().skuID = 4;
        AtomicReference<String> result = new AtomicReference<>();
        // followSku replies asynchronously through FollowSkuIml. The callbacks only record a word,
        // and waitFor blocks until one of them has run.
        new FollowInterceptor(buttons).followSku(new FollowInterceptor.FollowSkuIml() {
            @Override
            public void followError() {
                result.set("error");
            }

            @Override
            public void followSuccess(boolean isFollowSuccess) {
                // Neither test expects "not followed", so a false success result fails both.
                result.set(isFollowSuccess ? "followed" : "not followed");
            }
        });
        waitFor("follow answer", () -> result.get() != null);
        return result.get();
    }

    private static BaseViewBuilder buttons() {
        BaseViewBuilder buttons = new BaseViewBuilder();
        // Only iv_guanzhu is filled in, because the tests only check that button's tag.
        buttons.iv_guanzhu = new ImageView(RuntimeEnvironment.getApplication());
        return buttons;
    }

    @Test
    public void aSignedInUserFollowsTheRoomsSku() throws Exception {
        login("13800000001", "pass1234");
        BaseViewBuilder buttons = buttons();
        assertEquals("followed", follow(buttons));
        // On success the button's tag becomes "yes".
        assertEquals("yes", buttons.getIv_guanzhu().getTag());
        JsonArray follows = server.store().getArray("livingFollows");
        assertEquals(1, follows.size());
        assertEquals("4", follows.get(0).getAsJsonObject().get("skuId").getAsString());
    }

    @Test
    public void aSignedOutFollowIsRefused() throws Exception {
        BaseViewBuilder buttons = buttons();
        // Without a login the interceptor reports followError, leaves the tag null and stores
        // nothing.
        assertEquals("error", follow(buttons));
        assertNull(buttons.getIv_guanzhu().getTag());
        assertEquals(0, server.store().getArray("livingFollows").size());
    }
}
