/*
 * Robolectric tests of the exam-point screens: the year-filtered top-level list, the paged second
 * level under a point, and the practice button on each page. firstPage walks both levels once,
 * checks each, and returns the first second-level page, so the tests only vary the server's data
 * beforehand and then act on that page. Data is changed through server.store() before any activity
 * is built, because the screens read it while they load. The store is reset after each test, and
 * every activity a test built is destroyed.
 */
package com.evdanix.qbankbase.ui.qbanklist;

import static com.evdanix.duiabang.MineTestSupport.login;
import static com.evdanix.duiabang.MineTestSupport.started;
import static com.evdanix.duiabang.MineTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.evdanix.duiabang.MineTestSupport;
import com.evdanix.qbankbase.R;
import com.evdanix.qbankbase.manager.UserManager;
import com.evdanix.qbankbase.ui.answer.QbankAnswerActivity;
import com.evdanix.qbankbase.ui.answer.QbankAnswerReportActivity;
import com.evdanix.qbankbasebundle.Entrance;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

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
import java.util.List;

import stubserver.StubServer;

/**
 * Exam-point practice as the home's module 15 opens it: the latest year with points is chosen, a point opens its
 * second level, whose pages start, continue or report the point's practice.
 */
@RunWith(RobolectricTestRunner.class)
public class QbankExamPointsTest {
    private static StubServer server;
    /**
     * The first-level and second-level activities are both kept here, so that tearDown can destroy
     * each one a test built, not only the last.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @BeforeClass
    public static void startServer() {
        server = MineTestSupport.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void signIn() throws Exception {
        login("13800000001", "pass1234");
        Entrance.initEnv();
        UserManager.getVersionInfo().setSkuCode(1);
        UserManager.getVersionInfo().setSubjectCode(11);
    }

    @After
    public void tearDown() {
        for (ActivityController<?> c : controllers) c.pause().stop().destroy();
        server.store().reset();
    }

    /** The home's module 15 start, then the first point's second level. */
    private View firstPage() throws Exception {
        Intent home = new Intent(RuntimeEnvironment.getApplication(), QbankExamPointActivity.class);
        home.putExtra("QBANK_CITY_FILTER_ENABLE", 1);
        ActivityController<QbankExamPointActivity> c = Robolectric.buildActivity(QbankExamPointActivity.class, home).setup();
        controllers.add(c);
        RecyclerView points = c.get().findViewById(R.id.rc_examination_sit);
        // Waiting for the child count as well as the adapter count matters: findViewByPosition
        // returns null until the row has been laid out, and the adapter count can arrive before
        // that.
        waitFor("points", () -> points.getAdapter().getItemCount() == 1 && points.getChildCount() == 1);
        assertEquals("2023", ((TextView) c.get().findViewById(R.id.tv_choice_year)).getText().toString());
        View row = points.getLayoutManager().findViewByPosition(0);
        assertEquals("会计要素", ((TextView) row.findViewById(R.id.tv_ponit_name)).getText().toString());
        assertEquals("2", ((TextView) row.findViewById(R.id.tv_child_count)).getText().toString());
        row.performClick();
        Intent lev2 = started(QbankExamPontLev2Actvity.class.getName());
        assertNotNull("second level not opened", lev2);
        // 31 is the id of the top-level point in the store; the year-skipping test below moves
        // this same point out of 2023.
        assertEquals(31L, lev2.getLongExtra("fatherid", 0));
        assertEquals(2023, lev2.getIntExtra("year", 0));

        // The second level is built by hand from the captured intent, because Robolectric only
        // records the start and does not launch the activity.
        ActivityController<QbankExamPontLev2Actvity> c2 = Robolectric.buildActivity(QbankExamPontLev2Actvity.class, lev2).setup();
        controllers.add(c2);
        ViewPager pager = c2.get().findViewById(R.id.qbank_vp_secondtesting);
        // Pages are looked up by their tag 0, so the wait lasts until the first page has actually
        // been attached to the pager, not only until the adapter counts one.
        waitFor("second-level pages", () -> pager.getAdapter().getCount() == 1 && pager.findViewWithTag(0) != null);
        View page = pager.findViewWithTag(0);
        assertEquals("资产", ((TextView) page.findViewById(R.id.tv_lv2_name)).getText().toString());
        RecyclerView lev3 = page.findViewById(R.id.qbank_rc_lev3);
        assertEquals(2, lev3.getAdapter().getItemCount());
        return page;
    }

    @Test
    public void latestYearsPointOpensItsSecondLevelAndStartsPractice() throws Exception {
        TextView test = firstPage().findViewById(R.id.qbank_tv_test);
        assertEquals("开始练习", test.getText().toString());
        test.performClick();
        Intent answer = started(QbankAnswerActivity.class.getName());
        assertNotNull("answer page not opened", answer);
        // With no practice record stored, the button reads "开始练习" and starts the answer page with
        // source 2 on paper 3101.
        assertEquals(2, answer.getIntExtra("QBANK_PAPER_SOURCE", 0));
        assertEquals("3101", answer.getStringExtra("QBANK_PRIMARY_KEY"));
    }

    @Test
    public void practisedPointShowsItsRateAndOpensItsReport() throws Exception {
        // A record for paper 3101, the same paper the untouched test starts, so the page links
        // this record to its first point. scoreOrRate 50.0 is shown as "50%" and switches the
        // button to the report.
        JsonObject done = new JsonObject();
        done.addProperty("userPaperId", "5931");
        done.addProperty("userId", 1);
        done.addProperty("paperId", "3101");
        done.addProperty("paperType", 10);
        done.addProperty("state", 100);
        done.addProperty("createTime", 1700000000000L);
        done.addProperty("usedTime", 30);
        done.addProperty("scoreOrRate", 50.0);
        done.add("answers", new JsonObject());
        // The record goes into the store before firstPage builds anything, because the page reads
        // practice state only while it loads.
        server.store().addToArray("qbUserPapers", done);

        View page = firstPage();
        assertEquals("50%", ((TextView) page.findViewById(R.id.qbank_tv_right_part)).getText().toString());
        TextView test = page.findViewById(R.id.qbank_tv_test);
        assertEquals("查看报告", test.getText().toString());
        test.performClick();
        Intent report = started(QbankAnswerReportActivity.class.getName());
        assertNotNull("report not opened", report);
        // The report is opened by the record's userPaperId 5931, not by the paper id 3101.
        assertEquals("5931", report.getStringExtra("QBANK_USERPAPERNUMBER"));
    }

    @Test
    public void yearsWithoutTopLevelPointsAreSkippedWhenChoosingTheStartYear() throws Exception {
        // Edits the point objects inside the array that was read, then writes the array back with
        // putArray, so the changed years are in place before the activity loads.
        JsonArray all = server.store().getArray("qbExamPoints");
        for (JsonElement e : all) {
            JsonObject point = e.getAsJsonObject();
            // Point 31 gets only year 2022. 2023 then has no top-level point, so the screen has to
            // fall back to 2022, where the two top-level points give the expected count of 2.
            if (point.get("id").getAsInt() == 31) {            // 2023 keeps only a second-level point
                JsonArray years = new JsonArray();
                years.add(2022);
                point.add("years", years);
            }
        }
        server.store().putArray("qbExamPoints", all);
        // Built without the city filter extra, unlike firstPage.
        ActivityController<QbankExamPointActivity> c = Robolectric.buildActivity(QbankExamPointActivity.class).setup();
        controllers.add(c);
        RecyclerView points = c.get().findViewById(R.id.rc_examination_sit);
        waitFor("points of 2022", () -> points.getAdapter().getItemCount() == 2);
        assertEquals("2022", ((TextView) c.get().findViewById(R.id.tv_choice_year)).getText().toString());
    }

    @Test
    public void pointsWithoutYearsAreAllListedUnderAll() throws Exception {
        JsonArray all = server.store().getArray("qbExamPoints");
        // With the years field removed from every point, no year can be chosen; the screen labels
        // its choice "全部" and lists both top-level points.
        for (JsonElement e : all) e.getAsJsonObject().remove("years");
        server.store().putArray("qbExamPoints", all);
        ActivityController<QbankExamPointActivity> c = Robolectric.buildActivity(QbankExamPointActivity.class).setup();
        controllers.add(c);
        RecyclerView points = c.get().findViewById(R.id.rc_examination_sit);
        waitFor("every top-level point", () -> points.getAdapter().getItemCount() == 2);
        assertEquals("全部", ((TextView) c.get().findViewById(R.id.tv_choice_year)).getText().toString());
    }
}
