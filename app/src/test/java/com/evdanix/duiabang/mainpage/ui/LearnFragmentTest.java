/*
 * Hosts the study tab's container fragment inside an RxAppCompatActivity after a login, then
 * checks the study page's RecyclerView against the StubServer's data. openTheStudyPage sets the
 * global SKU, group and app type and logs in. It then hands the login-success broadcast straight
 * to LoginSuccessReceive and waits until the container's inner learn fragment has a view. close()
 * undoes those globals after every test and puts back the app type that was saved earlier. The
 * second test swaps in failing routes and restarts the server afterwards.
 */
package com.evdanix.duiabang.mainpage.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.duiabang.MineTestSupport;
import com.evdanix.duiabang.mainpage.SubjectListKjbActivity;
import com.evdanix.duiabang.receive.LoginSuccessReceive;
import com.evdanix.duiba.R;
import com.evdanix.duiba.base_core.broadcast.LoginSucessBroadCastConfig;
import com.evdanix.duiba.base_core.global.config.AppTypeHelper;
import com.evdanix.duiba.base_core.global.config.SkuHelper;
import com.evdanix.duiba.base_core.global.config.UserHelper;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import duia.duiaapp.login.LoginTestSupport;
import stubserver.Response;
import stubserver.StubServer;

/** The old study tab, its container hosted as a main screen hosts a tab: the study page lists the SKU's subjects and opens the old-exam grid. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class LearnFragmentTest {
    /** A main screen hosting the tab (the tab's requests bind to an RxAppCompatActivity). */
    public static class Host extends RxAppCompatActivity {
    }

    /**
     * The failure test replaces this with a new instance, so later tests and stopServer use the
     * replacement.
     */
    private static StubServer server;
    /**
     * Null when a test failed before hosting, which close() checks.
     */
    private ActivityController<Host> host;
    /**
     * If openTheStudyPage never ran, close() writes this field's default 0 into APP_TYPE.
     */
    private int appType;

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
        // Takes the host through pause, stop and destroy, so the tab's lifecycle-bound requests
        // end before the next test.
        if (host != null) host.pause().stop().destroy();
        SkuHelper.SKU_ID_CURRENT = 0;
        SkuHelper.GROUP_ID = 0L;
        AppTypeHelper.APP_TYPE = appType;
        // Sets the user id to -1 and resets the login state, so the next test does not inherit
        // this user.
        UserHelper.INSTANCE.setUSERID(-1);
        LoginTestSupport.resetLoginState();
    }

    /** A logged-in user of SKU 1 opens the tab; the study page's list. */
    private RecyclerView openTheStudyPage() throws Exception {
        // Must be saved before APP_TYPE is set to 4; otherwise close() would restore 4.
        appType = AppTypeHelper.APP_TYPE;
        SkuHelper.SKU_ID_CURRENT = 1;
        SkuHelper.GROUP_ID = 11L;
        AppTypeHelper.APP_TYPE = 4;
        MineTestSupport.login("13800000001", "pass1234");
        // Calling onReceive directly runs the receiver's work on this thread, before the tab is
        // created.
        new LoginSuccessReceive().onReceive(RuntimeEnvironment.getApplication(),
                new Intent(LoginSucessBroadCastConfig.INSTANCE.getLOGIN_SUCESS()));
        host = Robolectric.buildActivity(Host.class).setup();
        LearnContainerFragment tab = LearnContainerFragment.Companion.newInstance();
        // commitNow attaches the container at once, but its inner learn fragment arrives later,
        // hence the wait below.
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        MineTestSupport.waitFor("the study page", () -> tab.getLearnFragment() != null && tab.getLearnFragment().getView() != null);
        return tab.getLearnFragment().requireView().findViewById(R.id.RecyclerView_learnhome);
    }

    @Test
    public void listsTheSubjectsOfTheSkuAndOpensTheOldExams() throws Exception {
        List<String> expected = new ArrayList<>();
        // Expected names are those whose sku string equals "1", kept in store order; the list
        // comparison below is order-sensitive.
        for (JsonElement e : server.store().getArray("mineSubjects")) {
            JsonObject s = e.getAsJsonObject();
            if (s.get("sku").getAsString().equals("1")) expected.add(s.get("subjectName").getAsString());
        }

        RecyclerView page = openTheStudyPage();
        // Row 5 holds the subject section and row 4 the old-exam section.
        // findViewHolderForAdapterPosition returns null until a row is bound, so the wait needs
        // row 5.
        MineTestSupport.waitFor("the study page", () -> page.getAdapter() != null && page.findViewHolderForAdapterPosition(5) != null);

        RecyclerView subjects = page.findViewHolderForAdapterPosition(5).itemView.findViewById(R.id.recyclerview_learnbody);
        List<String> shown = new ArrayList<>();
        // getChildCount counts only the rows the inner list has laid out, so an off-screen subject
        // would be missing from shown; the test runs on the tall screen set in @Config.
        for (int i = 0; i < subjects.getChildCount(); i++) {
            shown.add(((TextView) subjects.getChildAt(i).findViewById(R.id.text_learnhome_recycle)).getText().toString());
        }
        assertEquals(expected, shown);

        View oldExams = page.findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.oldexam_wc);
        oldExams.performClick();
        // Clicking the old-exam entry must start SubjectListKjbActivity.
        assertNotNull("the old-exam subject grid opens", MineTestSupport.started(SubjectListKjbActivity.class.getName()));
    }

    /** The subject list fails on the server: the page's other sections still load. */
    @Test
    public void aFailedSubjectListStillLoadsTheRest() throws Exception {
        // Sends a 500 answer to the switch_list POST on each of the three host variants, the .test
        // and .rd hosts and the bare one.
        for (String env : new String[]{".test", ".rd", ""}) {
            server.route("tiku.api" + env + ".learnhub.example", "POST", "/app/subject/switch_list", req -> Response.text(500, "down"));
        }
        try {
            RecyclerView page = openTheStudyPage();
            // The wait is the only check: row 4 must still be bound after the subject list fails.
            MineTestSupport.waitFor("the study page's sections", () -> page.getAdapter() != null && page.findViewHolderForAdapterPosition(4) != null);
        } finally {
            // These failing routes stay on the server, so it is stopped and replaced from
            // MineTestSupport even when the wait throws.
            server.stop();
            server = MineTestSupport.startServer();   // the stand-in's own routes again
        }
    }
}
