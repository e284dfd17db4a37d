/*
 * Checks what Entrance.initEnv sets up for a signed-out guest: server code 1, a current user with
 * the login helper's id and no name or VIP, and the current sku. The private static
 * UserManager.currentUser and the server code are saved before each test. Afterwards they are
 * written back through reflection and the setter, and the VIP-only flag is cleared, so initEnv's
 * changes do not carry into other tests.
 */
package com.evdanix.qbankbasebundle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.evdanix.duiba.base_core.global.config.SkuHelper;
import com.evdanix.qbankbase.bean.Users;
import com.evdanix.qbankbase.manager.QbankNavigator;
import com.evdanix.qbankbase.manager.ServerConfig;
import com.evdanix.qbankbase.manager.UserManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import duia.duiaapp.login.core.helper.LoginUserInfoHelper;

/** The question bank's entry points it at the app's server (test build: 1) and hands it a guest without a name or VIP. */
@RunWith(RobolectricTestRunner.class)
public class EntranceTest {
    private Users before;
    private int serverBefore;

    @Before
    public void remember() throws Exception {
        // Set before initEnv runs, so the environment it reads is the same for each test.
        System.setProperty(unnamed.AppEnvironment.ENV_PROPERTY, "127474");
        LoginUserInfoHelper.getInstance().resetUserInfo();
        before = current();
        serverBefore = ServerConfig.getServerCode();
    }

    @After
    public void restore() throws Exception {
        Field f = UserManager.class.getDeclaredField("currentUser");
        f.setAccessible(true);
        // The field is static, so null is passed as the target object.
        f.set(null, before);
        ServerConfig.setServerCode(serverBefore);
        // Cleared to false after every test, whatever it held before.
        com.evdanix.qbanklib.api.LibConstants.ONLY_VIP_CAN_SEE_REAL = false;
    }

    private static Users current() throws Exception {
        Field f = UserManager.class.getDeclaredField("currentUser");
        f.setAccessible(true);
        return (Users) f.get(null);
    }

    @Test
    public void aGuestReachesTheTestServerWithoutNameOrVip() throws Exception {
        Entrance.initEnv();

        assertEquals(1, ServerConfig.getServerCode());
        Users user = current();
        assertEquals(Long.valueOf(LoginUserInfoHelper.getInstance().getUserId()), user.getId());
        assertNull(user.getUsername());
        assertNull(user.getVip());
        assertEquals(SkuHelper.INSTANCE.getSKU_ID_CURRENT(), QbankNavigator.getSkuCode2());
    }

    /** The switch that keeps real papers for VIPs applies to the user the entry handed on. */
    @Test
    public void theVipOnlySwitchKeepsRealPapersFromTheEntrysUser() throws Exception {
        Entrance.initEnv();
        assertTrue(UserManager.canSeeRealPaper());
        com.evdanix.qbanklib.api.LibConstants.ONLY_VIP_CAN_SEE_REAL = true;
        // With the same user and the flag turned on, canSeeRealPaper refuses the guest, whose VIP
        // is null.
        assertFalse(UserManager.canSeeRealPaper());
    }
}
