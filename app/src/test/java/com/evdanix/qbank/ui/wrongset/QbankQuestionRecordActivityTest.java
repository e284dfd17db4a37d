/*
 * Checks that the answer-record screen lists user 2's two answered papers from the server, newest
 * first, with the source, state and accuracy of the newest. The server is started and stopped
 * around each test rather than once per class, and the activity's data field is read directly.
 */
package com.evdanix.qbank.ui.wrongset;

import com.evdanix.duiabang.MineTestSupport;
import static com.evdanix.duiabang.MineTestSupport.login;
import static com.evdanix.duiabang.MineTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.evdanix.qbank.bean.QuestionRecordEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** The newer module's answer record lists the papers the user answered in the question bank's answering screen. */
@RunWith(RobolectricTestRunner.class)
public class QbankQuestionRecordActivityTest {
    private StubServer server;

    @Before
    public void setUp() {
        // A fresh server for each test, so no store reset is needed.
        server = MineTestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void recordListsTheUsersAnsweredPapersNewestFirst() throws Exception {
        login("13800000002", "word5678");
        QbankQuestionRecordActivity activity = Robolectric.buildActivity(QbankQuestionRecordActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), QbankQuestionRecordActivity.class)).setup().get();
        // The list loads asynchronously; the wait ends once both records, 8001 and 9001, are in.
        waitFor("records", () -> activity.data != null && activity.data.size() == 2);
        QuestionRecordEntity newest = activity.data.get(0);
        assertEquals("8001", newest.getPaperId());      // handed in after the real paper
        assertEquals(1, newest.getSource());           // a special practice opens as source 1
        assertEquals(100, newest.getState());
        // 2 × 100 / 3 = 66.6…, shown as 66.
        assertEquals(66, newest.getAccuracy());         // 2 right of 3 answered
        assertEquals("9001", activity.data.get(1).getPaperId());
    }
}
