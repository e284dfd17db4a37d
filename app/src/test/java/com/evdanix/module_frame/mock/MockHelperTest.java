/*
 * Tests MockHelper's host choice for each environment value, and the path from the study tab's
 * mock-exam tile to the mock exam screen. The environment is a system property read through
 * AppEnvironment. Tests may change that property, so the @After step restores the value captured
 * when the test instance was made, destroys the MockHelper singleton and sets the current SKU back
 * to 0. The tile test builds a FunctionItemAdapter by hand and clicks the bound tile's image. It
 * then runs the recorded intent as a real activity against the stub server.
 */
package com.evdanix.module_frame.mock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evdanix.bang.entity.resentity.ResMenuBean;
import com.evdanix.bang.ui.learn.adapter.FunctionItemAdapter;
import com.evdanix.duiabang.MineTestSupport;
import com.evdanix.duiba.base_core.global.config.SkuHelper;
import com.evdanix.mock.entity.MockExamActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;
import unnamed.AppEnvironment;

/** The mock-exam bridge picks the course and AI hosts of the app's environment; anything unknown is release. */
@RunWith(RobolectricTestRunner.class)
public class MockHelperTest {

    /**
     * JUnit builds a new instance for each test, so this holds the property as it was just before
     * that test.
     */
    private final String envBefore = System.getProperty(AppEnvironment.ENV_PROPERTY);

    @After
    public void restoreEnvironment() {
        // Cleared rather than set, because System.setProperty throws a NullPointerException for a
        // null value.
        if (envBefore == null) System.clearProperty(AppEnvironment.ENV_PROPERTY);
        else System.setProperty(AppEnvironment.ENV_PROPERTY, envBefore);
        // Dropping the singleton makes the next getInstance build a fresh one, so one test's hosts
        // cannot leak into the next.
        MockHelper.destroy();
        SkuHelper.SKU_ID_CURRENT = 0;
    }

    @Test
    public void eachEnvironmentHasItsHosts() {
        // No destroy happens between the three blocks, so these assertions rely on the hosts being
        // chosen from the property at call time, not fixed when the singleton was made.
        System.setProperty(AppEnvironment.ENV_PROPERTY, "127474");
        assertEquals("http://course.api.test.school.example/", MockHelper.getInstance().getMockHost());
        assertEquals(MockHelper.AI_TEST, MockHelper.getInstance().getAIHost());

        System.setProperty(AppEnvironment.ENV_PROPERTY, "193010");
        assertEquals("http://course.api.rd.school.example/", MockHelper.getInstance().getMockHost());
        assertEquals(MockHelper.AI_RD, MockHelper.getInstance().getAIHost());

        // A value outside the two above, which per the class comment falls back to the release
        // hosts.
        System.setProperty(AppEnvironment.ENV_PROPERTY, "5");
        assertEquals("https://course.api.school.example/", MockHelper.getInstance().getMockHost());
        assertEquals(MockHelper.AI_RELEASE, MockHelper.getInstance().getAIHost());
    }

    /** The study tab's mock-exam tile opens the mock exam screen, which shows the SKU's open exam and its sign-ups. */
    @Test
    public void theMockTileOpensTheSkusMockExam() throws Exception {
        // Started inside the test rather than per class; the finally block stops it even when an
        // assertion fails.
        StubServer server = MineTestSupport.startServer();
        try {
            SkuHelper.SKU_ID_CURRENT = 1;
            // A plain activity is enough as the context the adapter and its views need.
            Activity study = Robolectric.buildActivity(Activity.class).setup().get();
            ResMenuBean tile = new ResMenuBean();
            tile.setName("模拟考");
            tile.setJumpType(2);
            tile.setJumpContent("7");
            List<ResMenuBean> tiles = new ArrayList<>();
            tiles.add(tile);
            FunctionItemAdapter adapter = new FunctionItemAdapter(tiles, study, null);
            // The parent passed in is a throwaway FrameLayout; view type 0 and position 0 bind the
            // single tile, which wires the click on its image.
            FunctionItemAdapter.FunctionItemViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(study), 0);
            adapter.onBindViewHolder(holder, 0);
            holder.itemView.findViewById(com.evdanix.bang.R.id.sdv_function_img).performClick();

            // Robolectric only records the started intent, so the screen is built from it
            // explicitly on the next lines.
            Intent opened = MineTestSupport.started(MockExamActivity.class.getName());
            assertNotNull(opened);
            MockExamActivity screen = Robolectric.buildActivity(MockExamActivity.class, opened).setup().get();
            // The exam state loads from the server after setup, so this waits until the text shows
            // the sign-up count before comparing the full string.
            MineTestSupport.waitFor("the mock state", () -> shown(screen).contains("已报名"));
            assertEquals("模考报名\n模考已开放，已报名0人，限100人", shown(screen));
        } finally {
            server.stop();
        }
    }

    /**
     * FIND_VIEWS_WITH_TEXT matches any view whose text contains "模考报名", and the first match is
     * returned; its full text also holds the state line after a newline. If nothing matches,
     * get(0) throws IndexOutOfBoundsException.
     */
    private static String shown(Activity screen) {
        ArrayList<View> found = new ArrayList<>();
        screen.getWindow().getDecorView().findViewsWithText(found, "模考报名", View.FIND_VIEWS_WITH_TEXT);
        return ((TextView) found.get(0)).getText().toString();
    }
}
