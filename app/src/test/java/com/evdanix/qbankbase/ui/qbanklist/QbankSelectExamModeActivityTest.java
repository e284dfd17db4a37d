/*
 * Drives the exam-mode chooser under Robolectric against the server from MineTestSupport and
 * checks which screen each of its two options starts, and with which extras. Each test signs in,
 * builds the chooser through chooser() and clicks one option. The exam test then builds the start
 * page from the captured intent, waits for its paper to load and begins the exam. Every controller
 * built is kept in controllers, so tearDown can close it and then reset the server's store before
 * the next test.
 */
package com.evdanix.qbankbase.ui.qbanklist;

import static com.evdanix.duiabang.MineTestSupport.login;
import static com.evdanix.duiabang.MineTestSupport.started;
import static com.evdanix.duiabang.MineTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.evdanix.duiabang.MineTestSupport;
import com.evdanix.qbankbase.R;
import com.evdanix.qbankbase.ui.answer.QbankAnswerActivity;
import com.evdanix.qbankbase.ui.answer.QbankStartExamActivity;
import com.evdanix.qbankbasebundle.Entrance;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/** Choosing how to take a paper: browse it at once, or see its start page (loaded from the stand-in) and begin. */
@RunWith(RobolectricTestRunner.class)
public class QbankSelectExamModeActivityTest {
    /**
     * Shared by all tests of the class: started once before them and stopped once after them, with
     * only its store reset between tests.
     */
    private static StubServer server;
    /**
     * Each controller a test builds goes here, the chooser's and the start page's alike, so
     * tearDown closes every one of them.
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
        // Runs after login so the question bank picks up the signed-in user; EntranceTest checks
        // that it takes the login helper's user id.
        Entrance.initEnv();
    }

    @After
    public void tearDown() {
        for (ActivityController<?> c : controllers) c.pause().stop().destroy();
        // The store is reset after the screens are closed, so the next test starts from the
        // server's initial data.
        server.store().reset();
    }

    private QbankSelectExamModeActivity chooser() {
        // Paper source 4 and primary key 9001 are the values the tests later expect to be passed
        // on to the next screen.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QbankSelectExamModeActivity.class)
                .putExtra("QBANK_PAPER_SOURCE", 4)
                .putExtra("QBANK_PRIMARY_KEY", "9001")
                .putExtra("QBANK_EXAM_NAME", "2023年初级会计实务真题");
        ActivityController<QbankSelectExamModeActivity> c = Robolectric.buildActivity(QbankSelectExamModeActivity.class, intent).setup();
        controllers.add(c);
        // Checked in the helper, so every test first confirms that the exam-name extra reached the
        // title bar.
        assertEquals("2023年初级会计实务真题", ((TextView) c.get().findViewById(R.id.bar_title)).getText().toString());
        return c.get();
    }

    @Test
    public void browseModeOpensThePaperReadOnly() {
        QbankSelectExamModeActivity activity = chooser();
        activity.findViewById(R.id.qbank_select_exam_mode_browse_tv).performClick();
        Intent answer = started(QbankAnswerActivity.class.getName());
        assertNotNull("answer page not opened", answer);
        assertTrue(answer.getBooleanExtra("QBANK_IS_BROWSE", false));
        assertEquals("9001", answer.getStringExtra("QBANK_PRIMARY_KEY"));
        // The chooser finishes itself once it has handed off to the answer page.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void examModeShowsTheStartPageThenBeginsTheExam() throws Exception {
        chooser().findViewById(R.id.qbank_select_exam_mode_exam_tv).performClick();
        Intent start = started(QbankStartExamActivity.class.getName());
        assertNotNull("start page not opened", start);
        // The default is true, so this passes only when the extra is present and false; a missing
        // flag fails.
        assertFalse(start.getBooleanExtra("QBANK_IS_BROWSE", true));

        // Granted on the application before setup, so the start page is created with
        // external-storage write permission already held.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityController<QbankStartExamActivity> c = Robolectric.buildActivity(QbankStartExamActivity.class, start).setup();
        controllers.add(c);
        TextView name = c.get().findViewById(R.id.qbank_tv_paper_name);
        // The paper name arrives from the server after setup, so the test polls for it before
        // reading the title and rule views.
        waitFor("paper", () -> "2023年初级会计实务真题".contentEquals(name.getText()));
        assertEquals("单项选择题", ((TextView) c.get().findViewById(R.id.qbank_tv_title_name)).getText().toString());
        assertEquals("每题2分", ((TextView) c.get().findViewById(R.id.qbank_tv_title_rules)).getText().toString());
        View begin = c.get().findViewById(R.id.qbank_tv_start_exam);
        assertEquals(View.VISIBLE, begin.getVisibility());
        begin.performClick();
        Intent answer = started(QbankAnswerActivity.class.getName());
        assertNotNull("exam not begun", answer);
        // Source 4 travels from the chooser's intent through the start page to the answer page.
        assertEquals(4, answer.getIntExtra("QBANK_PAPER_SOURCE", 0));
        assertEquals("9001", answer.getStringExtra("QBANK_PRIMARY_KEY"));
    }
}
