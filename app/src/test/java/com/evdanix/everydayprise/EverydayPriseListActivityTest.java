/*
 * Drives the daily-practice list screen under Robolectric against a local server that is also made
 * the proxy. The test counts the server's practices for group 11 and opens the screen as a guest.
 * It drains the main looper until the list's adapter holds that count, then lays the list out and
 * taps a row. A local broadcast receiver, registered before the tap, records the action type of
 * each module request, and exactly one request of type 4 is expected. The server is started once
 * for the class and stopped after it.
 */
package com.evdanix.everydayprise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.duiba.base_core.global.config.SkuHelper;
import com.evdanix.qbank_transfer.QbankTransferConstants;
import com.google.gson.JsonElement;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import duia.duiaapp.login.core.helper.LoginUserInfoHelper;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stubserver.StubServer;
import unnamed.AppEnvironment;

/** The daily-practice list of the chosen subject; a guest's tap asks the host for the login first. */
@RunWith(RobolectricTestRunner.class)
public class EverydayPriseListActivityTest {
    /**
     * Shared by the class's tests. It is started in startServer after the environment property is
     * set, and stopped in stopServer.
     */
    private static StubServer server;

    @BeforeClass
    public static void startServer() {
        System.setProperty(AppEnvironment.ENV_PROPERTY, "127474");
        server = StubServer.start();
        server.useAsProxy();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void listsTheSubjectsPracticesAndSendsAGuestToLogin() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SkuHelper.GROUP_ID = 11;   // the subject the user chose on the guide screen
        LoginUserInfoHelper.getInstance().resetUserInfo();   // a guest
        // The expected row count comes from the server's own data rather than a fixed number: each
        // restDailyPractices entry whose groupId is 11 counts, matching GROUP_ID above. For
        // example, entries with groupId 11, 11 and 12 give 2.
        int expected = 0;
        for (JsonElement p : server.store().getArray("restDailyPractices")) {
            if (p.getAsJsonObject().get("groupId").getAsLong() == 11) expected++;
        }

        EverydayPriseListActivity screen = Robolectric.buildActivity(EverydayPriseListActivity.class,
                new Intent(app, EverydayPriseListActivity.class)).setup().get();
        RecyclerView list = screen.findViewById(R.id.rcv_evedayprise);
        // The list loads asynchronously, so the loop sleeps 50 ms and drains the main looper until
        // the adapter exists with the expected count, giving up after 10 seconds. The assertions
        // below then show which condition failed.
        long deadline = System.currentTimeMillis() + 10_000;
        while ((list.getAdapter() == null || list.getAdapter().getItemCount() != expected)
                && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertNotNull(list.getAdapter());
        assertEquals(expected, list.getAdapter().getItemCount());
        // Keeps the test from passing vacuously: with no group-11 practices, the count check above
        // would succeed on an empty list.
        assertTrue(expected > 0);

        // Registered before the tap so the broadcast sent from the click is captured; a request
        // without the action-type extra is recorded as 0.
        List<Integer> loginRequests = new ArrayList<>();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                loginRequests.add(intent.getIntExtra(QbankTransferConstants.Companion.getQBANK_ACTION_TYPE_KEY(), 0));
            }
        }, new IntentFilter(app.getPackageName() + QbankTransferConstants.Companion.getQBANK_ACTION()));
        // The list is measured and laid out at 1080x1920 so its rows are bound to view holders;
        // without this, findViewsWithText and findViewHolderForAdapterPosition have no row views
        // to search.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        ArrayList<View> day = new ArrayList<>();   // the practice's day, from its beginDate in seconds
        list.findViewsWithText(day, "12月06日 初级会计每日一练 第1期", View.FIND_VIEWS_WITH_TEXT);
        assertTrue("the practice's day shown", !day.isEmpty());
        // Position 1 is the second row. Idling the main looper afterwards runs the work the click
        // posted, so the broadcast reaches the receiver before the assertion.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        ShadowLooper.idleMainLooper();

        // the host's module-request receiver (QbankReceiver) opens the login page for type 4
        assertEquals(Collections.singletonList(4), loginRequests);
    }
}
