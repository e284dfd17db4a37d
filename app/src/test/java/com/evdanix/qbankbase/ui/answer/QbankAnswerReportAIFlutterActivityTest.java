/*
 * Opens the Flutter form of the AI report for user paper 5001 and plays the Flutter side by
 * dispatching channel messages into the BoostFlutterView found in the window. Two requests, one
 * for the report and one for the title statistics, are answered through callbacks that store each
 * reply in an AtomicReference; the test waits for both replies, then parses the report JSON. A
 * jump message carrying a title id must then start the answer activity at that title. The server
 * is shared per class, with the store reset and the second account logged in before each test.
 */
package com.evdanix.qbankbase.ui.answer;

import static com.evdanix.duiabang.MineTestSupport.login;
import static com.evdanix.duiabang.MineTestSupport.started;
import static com.evdanix.duiabang.MineTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.evdanix.duiabang.MineTestSupport;
import com.evdanix.qbankbase.QbankTestSupport;
import com.evdanix.qbankbase.R;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.taobao.idlefish.flutterboost.BoostFlutterView;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

import duia.duiaapp.login.core.helper.LoginUserInfoHelper;
import stubserver.StubServer;

/**
 * The Flutter form of the AI report, opened with the extras the answer screen sends: the Flutter page (played here
 * through the view's channels) asks for the report and the title results, and a title tap opens its analysis.
 */
@RunWith(RobolectricTestRunner.class)
public class QbankAnswerReportAIFlutterActivityTest {
    /**
     * Shared by the class; setUp resets its store so each test sees the seeded data.
     */
    private static StubServer server;
    /**
     * Kept for tearDown, which runs pause, stop and destroy when it is set.
     */
    private ActivityController<QbankAnswerReportAIFlutterActivity> controller;

    @BeforeClass
    public static void startServer() {
        server = MineTestSupport.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void setUp() throws Exception {
        server.store().reset();
        LoginUserInfoHelper.getInstance().resetUserInfo();
        login("13800000002", "word5678");
    }

    @After
    public void tearDown() {
        if (controller != null) controller.pause().stop().destroy();
        LoginUserInfoHelper.getInstance().resetUserInfo();
    }

    @Test
    public void answersTheFlutterPagesRequestsAndOpensATitlesAnalysis() throws Exception {
        // Unlike the list-based report test, the AI point list sent here is empty.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QbankAnswerReportAIFlutterActivity.class)
                .putExtra("QBANK_USERPAPERNUMBER", "5001")
                .putExtra("QBANK_PAPERTYPE", 3)
                .putExtra("QBANK_CLASS_INFO", new HashMap<String, Object>())
                .putExtra("QBANK_AI_POINT_IDS", new ArrayList<Integer>())
                .putExtra("QBANK_PAPER_SOURCE", 14);
        controller = Robolectric.buildActivity(QbankAnswerReportAIFlutterActivity.class, intent).setup();
        QbankAnswerReportAIFlutterActivity a = controller.get();
        // The first BoostFlutterView in the window is the one whose channels are driven below.
        BoostFlutterView flutter = QbankTestSupport.views(a.getWindow().getDecorView(), BoostFlutterView.class, v -> true).get(0);

        // Each reference stays null until its reply callback runs, which lets the waitFor lambda
        // tell when both replies have arrived.
        AtomicReference<Object> report = new AtomicReference<>();
        AtomicReference<Object> statistic = new AtomicReference<>();
        // Both requests carry an empty string payload; the method reference stores whatever object
        // is replied.
        flutter.dispatch("com.qbank.channelflutter/getreportdata", "", report::set);
        flutter.dispatch("com.qbank.channelflutter/gettitlesstatistic", "", statistic::set);
        waitFor("report data", () -> report.get() != null && statistic.get() != null);
        // The report reply must be a String holding a JSON object; its fields use short keys, "a"
        // for the paper name and "as" for the point array.
        JsonObject r = JsonParser.parseString((String) report.get()).getAsJsonObject();
        assertEquals("2023年初级会计实务真题", r.get("a").getAsString());
        // The first point entry has name "a" and a flag "c" that must be true for this account's
        // results.
        assertEquals("会计要素", r.getAsJsonArray("as").get(0).getAsJsonObject().get("a").getAsString());
        assertTrue(r.getAsJsonArray("as").get(0).getAsJsonObject().get("c").getAsBoolean());
        assertEquals(View.VISIBLE, a.findViewById(R.id.bottombtn).getVisibility());

        // The title id is sent as the string "103" with no reply callback, yet the started intent
        // carries it as the int extra 103.
        flutter.dispatch("com.qbank.channelflutter/jumptoanalysis", "103", null);
        Intent analysis = started(QbankAnswerActivity.class.getName());
        assertNotNull(analysis);
        assertEquals(103, analysis.getIntExtra("QBANK_JUMP_TITLE_ID", 0));
        assertEquals("5001", analysis.getStringExtra("QBANK_PRIMARY_KEY"));
    }
}
