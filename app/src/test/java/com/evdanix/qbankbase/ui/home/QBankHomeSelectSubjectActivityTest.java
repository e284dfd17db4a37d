/*
 * Walks the no-subject path through the question-bank home. Each test signs in and sets sku 1 with
 * subject code 0 and an empty subject name. It then builds the home, which finishes and starts the
 * subject chooser. chooser() builds the chooser from that captured intent and waits for its two
 * subject rows. The tests then either pick a subject or close the chooser, and check the version
 * info and what was started. The stub server is shared by the class: it is started once and its
 * store is reset after each test.
 */
package com.evdanix.qbankbase.ui.home;

import static com.evdanix.duiabang.MineTestSupport.login;
import static com.evdanix.duiabang.MineTestSupport.started;
import static com.evdanix.duiabang.MineTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.duiabang.MineTestSupport;
import com.evdanix.qbankbase.R;
import com.evdanix.qbankbase.manager.UserManager;
import com.evdanix.qbankbasebundle.Entrance;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/** With no subject chosen the home sends the user to the subject chooser, whose choice opens the home again. */
@RunWith(RobolectricTestRunner.class)
public class QBankHomeSelectSubjectActivityTest {
    private static StubServer server;
    /**
     * Filled in build order by chooser(): index 0 is the home, index 1 the chooser. The tests read
     * the chooser by that index, and tearDown destroys every entry.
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
        // Subject code 0 with an empty name is the state that makes the home redirect. chooser()
        // depends on it to see the home finish.
        UserManager.getVersionInfo().setSubjectCode(0);
        UserManager.getVersionInfo().setSubjectName("");
    }

    @After
    public void tearDown() {
        // Each built activity goes through pause, stop and destroy so none outlives its test. The
        // store reset then drops anything the screens wrote to the server.
        for (ActivityController<?> c : controllers) c.pause().stop().destroy();
        server.store().reset();
    }

    private RecyclerView chooser() throws Exception {
        ActivityController<QBankHomeActivity> home = Robolectric.buildActivity(QBankHomeActivity.class).setup();
        controllers.add(home);
        // The home gives up at setup because no subject is set. If it stayed open, no chooser
        // intent would be found below.
        assertTrue(home.get().isFinishing());
        // The chooser is built from the very intent the home fired, so it gets whatever extras the
        // home put on it.
        Intent choose = started(QBankHomeSelectSubjectActivity.class.getName());
        assertNotNull("subject chooser not opened", choose);
        ActivityController<QBankHomeSelectSubjectActivity> c = Robolectric.buildActivity(QBankHomeSelectSubjectActivity.class, choose).setup();
        controllers.add(c);
        RecyclerView subjects = c.get().findViewById(R.id.qbank_home_select_subject_rv);
        // Both the adapter count and the laid-out child count must reach 2. getChildAt below needs
        // rows that are already laid out, not just loaded.
        waitFor("subjects", () -> subjects.getAdapter().getItemCount() == 2 && subjects.getChildCount() == 2);
        return subjects;
    }

    @Test
    public void theChosenSubjectBecomesCurrentAndItsHomeOpens() throws Exception {
        RecyclerView subjects = chooser();
        // Row 1 is the second subject. Clicking it must set subject code 12 and that name in the
        // version info, start the home again and finish the chooser.
        CheckBox second = (CheckBox) subjects.getChildAt(1);
        assertEquals("经济法基础", second.getText().toString());
        second.performClick();
        assertEquals(12, UserManager.getVersionInfo().getSubjectCode());
        assertEquals("经济法基础", UserManager.getVersionInfo().getSubjectName());
        assertNotNull("home not opened", started(QBankHomeActivity.class.getName()));
        // Index 1 is the chooser, following chooser()'s build order.
        assertTrue(((QBankHomeSelectSubjectActivity) controllers.get(1).get()).isFinishing());
    }

    @Test
    public void closingWithoutAChoiceKeepsNoSubjectAndOpensNothing() throws Exception {
        chooser();
        QBankHomeSelectSubjectActivity chooser = (QBankHomeSelectSubjectActivity) controllers.get(1).get();
        // The close icon finishes the chooser without a choice. So the subject code stays 0 and no
        // new home is started.
        chooser.findViewById(R.id.qbank_home_select_subject_close_iv).performClick();
        assertTrue(chooser.isFinishing());
        assertEquals(0, UserManager.getVersionInfo().getSubjectCode());
        assertNull(started(QBankHomeActivity.class.getName()));
    }
}
