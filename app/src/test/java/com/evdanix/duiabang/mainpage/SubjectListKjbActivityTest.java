/*
 * Builds SubjectListKjbActivity with SKU 1 current and compares the names in its grid, in order,
 * with the subjects the StubServer store lists for SKU 1. It then taps the first cell and expects
 * QbankRealQuestionsActivity to have been started.
 */
package com.evdanix.duiabang.mainpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.duiabang.MineTestSupport;
import com.evdanix.duiba.R;
import com.evdanix.duiba.base_core.global.config.SkuHelper;
import com.evdanix.qbankbase.ui.qbanklist.QbankRealQuestionsActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.AfterClass;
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

/** The old-exam subject grid, opened as the study tab opens it: the SKU's subjects; a tap opens the past papers. */
@RunWith(RobolectricTestRunner.class)
public class SubjectListKjbActivityTest {
    private static StubServer server;
    private ActivityController<SubjectListKjbActivity> screen;

    @BeforeClass
    public static void startServer() {
        server = MineTestSupport.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @After
    public void close() {
        // screen stays null when the test fails before building it, hence the check; the SKU is
        // reset in any case because it is static.
        if (screen != null) screen.pause().stop().destroy();
        SkuHelper.SKU_ID_CURRENT = 0;
    }

    @Test
    public void showsTheSubjectsOfTheSkuAndOpensThePastPapers() throws Exception {
        // Must be set before the activity is built so the screen loads SKU 1's subjects.
        SkuHelper.SKU_ID_CURRENT = 1;
        List<String> expected = new ArrayList<>();
        // Expected names come straight from the store, in store order, and only for entries whose
        // sku field reads "1", so the test follows whatever data the store holds.
        for (JsonElement e : server.store().getArray("mineSubjects")) {
            JsonObject s = e.getAsJsonObject();
            if (s.get("sku").getAsString().equals("1")) expected.add(s.get("subjectName").getAsString());
        }
        screen = Robolectric.buildActivity(SubjectListKjbActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SubjectListKjbActivity.class)).setup();
        RecyclerView grid = screen.get().findViewById(R.id.recyclerview_videohome);
        // Waits until the grid's laid-out child count equals the expected count; if the store had
        // no subjects for SKU 1, this would already hold at zero children.
        MineTestSupport.waitFor("the subjects", () -> grid.getAdapter() != null && grid.getChildCount() == expected.size());

        List<String> shown = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            shown.add(((TextView) grid.getChildAt(i).findViewById(R.id.text_learnhome_recycle)).getText().toString());
        }
        // assertEquals on lists also compares order, so the grid must show the subjects in store
        // order.
        assertEquals(expected, shown);

        // A tap on the first cell must start the past-papers screen, whose intent is looked up by
        // class name.
        grid.getChildAt(0).performClick();
        assertNotNull("the past papers open", MineTestSupport.started(QbankRealQuestionsActivity.class.getName()));
    }
}
