/*
 * Opens the customer-service chat activities with Robolectric and checks their side effects. The
 * PrefsHelper store is cleared before and after every test, so the keyboard flag a test sets never
 * leaks into another. The panel's outside tap reads that flag. Chats started through
 * XiaoNengHelper leave consultation records on a stub server, and the context in each record
 * follows the login state. A full screen launched with the push action sends a local broadcast,
 * clears a statistics flag and shows the bar its settings ask for.
 */
package com.evdanix.xn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.KeyEvent;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.duia.courses.CourseTestSupport;
import com.evdanix.bang.utils.KefuTalkConstans;
import com.evdanix.duiabang.MineTestSupport;
import com.evdanix.duiba.base_core.global.config.SkuHelper;
import com.google.gson.JsonObject;
import com.xiaoneng.xnchatui.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import duia.duiaapp.login.core.helper.LoginUserInfoHelper;
import stubserver.StubServer;
import unnamed.XiaoNengHelper;

/** The customer-service chat screens (panel and full screen) as the chat SDK or its push opens them. */
@RunWith(RobolectricTestRunner.class)
public class CustomerChatTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    @After
    public void reset() throws ReflectiveOperationException {
        app.getSharedPreferences(PrefsHelper.PREFS, Context.MODE_PRIVATE).edit().clear().commit();
    }

    @Test
    public void aTapOutsideThePanelClosesItUnlessTheKeyboardIsOpen() {
        // setup() carries the activity through create, start and resume, so its views exist before
        // they are clicked.
        XNActivity panel = Robolectric.buildActivity(XNActivity.class, new Intent(app, XNActivity.class)).setup().get();
        View outside = panel.findViewById(R.id.root_layout);

        // The flag is read at click time: with "open" the tap leaves the panel up, and with
        // "close" the same tap finishes it.
        PrefsHelper.saveStringData(app, "open_keybroad", "open");
        outside.performClick();
        assertFalse(panel.isFinishing());

        PrefsHelper.saveStringData(app, "open_keybroad", "close");
        outside.performClick();
        assertTrue(panel.isFinishing());
    }

    @Test
    public void aChatTheAppOpensRecordsTheConsultationWithItsSubjectPlaceAndUser() throws Exception {
        // This test starts its own stub server and stops it in finally, where it also logs out and
        // restores the SKU.
        StubServer server = MineTestSupport.startServer();
        try {
            // The current SKU is a static field, so it is set here for the record and put back to
            // 0 in finally.
            SkuHelper.SKU_ID_CURRENT = 1;
            MineTestSupport.login("13800000001", "pass1234");
            // The chat starts with the gift entry number and scene c_t_welfare, and that scene
            // comes back in the record.
            XiaoNengHelper.startXiaoNengActivity(app, true, KefuTalkConstans.getGiftEntNumber(), "c_t_welfare");
            // the chat SDK opens its panel; a tap outside closes it
            XNActivity panel = Robolectric.buildActivity(XNActivity.class, new Intent(app, XNActivity.class)).setup().get();
            panel.findViewById(R.id.root_layout).performClick();

            // The record is awaited only after the outside tap has closed the panel.
            MineTestSupport.waitFor("the consultation record", () -> !server.store().getArray("livingConsults").isEmpty());
            JsonObject record = server.store().getArray("livingConsults").get(0).getAsJsonObject();
            // A chat the app opens is recorded as type oconsult with SKU 1, the logged-in user id
            // 1 and that user's mobile.
            assertEquals("oconsult", record.get("type").getAsString());
            assertEquals("1", record.get("skuId").getAsString());
            assertEquals("c_t_welfare", record.get("scene").getAsString());
            assertEquals("1", record.get("userId").getAsString());
            assertEquals("13800000001", record.get("mobile").getAsString());

            LoginUserInfoHelper.getInstance().resetUserInfo();   // logged out: no user, no mobile
            XiaoNengHelper.startXiaoNengActivity(app, true, KefuTalkConstans.getGiftEntNumber(), "c_t_welfare");
            Robolectric.buildActivity(XNActivity.class, new Intent(app, XNActivity.class)).setup().get()
                    .findViewById(R.id.root_layout).performClick();
            MineTestSupport.waitFor("the second record", () -> server.store().getArray("livingConsults").size() > 1);
            JsonObject guest = server.store().getArray("livingConsults").get(1).getAsJsonObject();
            // Without a login, both the user id and the mobile are sent as the string -1.
            assertEquals("-1", guest.get("userId").getAsString());
            assertEquals("-1", guest.get("mobile").getAsString());
        } finally {
            LoginUserInfoHelper.getInstance().resetUserInfo();
            SkuHelper.SKU_ID_CURRENT = 0;
            server.stop();
        }
    }

    @Test
    public void theFullScreenOpenedByAPushTellsTheAppAndShowsTheConfiguredBar() {
        // bbtvisible in xnsetting asks for the finish bar, and econsult in XnTongJi is set to true
        // so the test can see the screen clear it.
        app.getSharedPreferences("xnsetting", Context.MODE_PRIVATE).edit().putBoolean("bbtvisible", true).commit();
        app.getSharedPreferences("XnTongJi", Context.MODE_PRIVATE).edit().putBoolean("econsult", true).commit();
        int[] opened = {0};
        // The receiver counts local broadcasts of <package>.xnopen; the one-element array lets the
        // anonymous class change the count.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                opened[0]++;
            }
        }, new IntentFilter(app.getPackageName() + ".xnopen"));

        // The <package>.xpush.service action marks the launch as coming from a push.
        Intent push = new Intent(app, XNFullActivity.class).setAction(app.getPackageName() + ".xpush.service");
        XNFullActivity chat = Robolectric.buildActivity(XNFullActivity.class, push).setup().get();
        // LocalBroadcastManager delivers on the main looper, so the looper is idled before the
        // count is checked.
        ShadowLooper.idleMainLooper();

        assertEquals(1, opened[0]);
        assertFalse(app.getSharedPreferences("XnTongJi", Context.MODE_PRIVATE).getBoolean("econsult", true));
        assertEquals(View.VISIBLE, chat.findViewById(R.id.sdk_chat_finsh_txt).getVisibility());
        assertEquals(View.INVISIBLE, chat.findViewById(R.id.over_chat).getVisibility());
        // A single back key press finishes the full screen.
        chat.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(chat.isFinishing());
    }
}
