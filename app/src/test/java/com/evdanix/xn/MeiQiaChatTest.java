/*
 * Runs the MeiQia chat screen against one stub server shared by the whole class. After each test
 * the SDK's current agent, the PrefsHelper store and the server's records are cleared. The
 * consultation context is saved to PrefsHelper before the screen opens. Send presses then decide
 * whether a record goes out, depending on whether an agent is set in the MQConfig controller.
 */
package com.evdanix.xn;

import static com.evdanix.duiabang.MineTestSupport.idleFor;
import static com.evdanix.duiabang.MineTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.evdanix.duiabang.MineTestSupport;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.meiqia.meiqiasdk.util.MQConfig;
import com.xiaoneng.xnchatui.R;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

/**
 * The MeiQia chat screen reports one "econsult" per conversation once an agent serves it, and "oconsult" when
 * it closes, to the statistics host with the consultation's stored context.
 */
@RunWith(RobolectricTestRunner.class)
public class MeiQiaChatTest {
    private static StubServer server;
    private final Application app = RuntimeEnvironment.getApplication();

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
        // The current agent lives in the SDK controller beyond a single screen, so it is cleared
        // together with the prefs and records.
        MQConfig.getController(app).setCurrentAgent(null);
        app.getSharedPreferences(PrefsHelper.PREFS, Context.MODE_PRIVATE).edit().clear().commit();
        server.store().reset();
    }

    /**
     * Dispatches only an ACTION_DOWN touch at (1, 1) and then recycles the event; the tests rely
     * on the button reacting to the down alone.
     */
    private static void press(View button) {
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0);
        button.dispatchTouchEvent(down);
        down.recycle();
    }

    @Test
    public void aServedConversationReportsOneConsultAndTheClose() throws Exception {
        // These are the records' context values, SKU 5, scene live and user 1, stored before the
        // screen opens.
        PrefsHelper.saveIntegerData(app, "skuId", 5);
        PrefsHelper.saveStringData(app, "scene", "live");
        PrefsHelper.saveStringData(app, "userId", "1");
        ActivityController<MeiQiaActivity> chat = Robolectric.buildActivity(MeiQiaActivity.class,
                new Intent(app, MeiQiaActivity.class)).setup();
        View send = chat.get().findViewById(R.id.send_text_btn);

        // With no agent serving, a press sends nothing; 300 ms of idling gives any stray record
        // time to arrive before zero is checked.
        press(send);
        idleFor(300);
        assertEquals(0, server.store().getArray("livingConsults").size());

        // With an agent set, two presses still yield one econsult, and destroying the screen adds
        // the oconsult, making two records.
        MQConfig.getController(app).setCurrentAgent(new Object());
        press(send);
        press(send);
        chat.pause().stop().destroy();
        waitFor("two records", () -> server.store().getArray("livingConsults").size() == 2);

        JsonArray records = server.store().getArray("livingConsults");
        // A sorted set compares the record types whatever order the server received them in.
        java.util.Set<String> types = new java.util.TreeSet<>();
        for (int i = 0; i < records.size(); i++) types.add(records.get(i).getAsJsonObject().get("type").getAsString());
        assertEquals("[econsult, oconsult]", types.toString());
        JsonObject first = records.get(0).getAsJsonObject();
        assertEquals("5", first.get("skuId").getAsString());
        assertEquals("live", first.get("scene").getAsString());
        assertEquals("1", first.get("userId").getAsString());
    }
}
