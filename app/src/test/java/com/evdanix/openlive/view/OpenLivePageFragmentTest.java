/*
 * Robolectric tests for the open-live list page and for the open-class share texts, both answered
 * by one StubServer started for the class. Each test resets the server's store first, so data
 * changed by one test does not reach the other.
 */
package com.evdanix.openlive.view;

import com.evdanix.duiabang.MineTestSupport;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import com.android.duia.courses.CourseTestSupport;
import com.evdanix.opencourse.other.ShareContentUtils;
import com.google.gson.JsonElement;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicBoolean;

import io.reactivex.disposables.Disposable;

import duia.living.sdk.living.play.view.LivingActivity;
import stubserver.StubServer;
import unnamed.AppEnvironment;
import unnamed.ShareLoadingView;

/** The open-live list page lists the server's lives of its day and opens the room of a live that is on. */
@RunWith(RobolectricTestRunner.class)
public class OpenLivePageFragmentTest {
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
    public void todaysLivesAreListedAndALiveOnAirOpensItsRoom() throws Exception {
        server.store().reset();
        // Marks live 801 in the seeded mineOpenLives array with states 1 before the page loads, so
        // the list sees it that way.
        server.store().write(root -> {
            for (JsonElement e : root.getAsJsonArray("mineOpenLives")) {
                if (e.getAsJsonObject().get("id").getAsInt() == 801) e.getAsJsonObject().addProperty("states", 1);
            }
        });
        OpenLivePageFragment page = OpenLivePageFragment.Companion.getInstance(1);
        // Hosts the fragment in an activity, which starts its load of the list from the server.
        CourseTestSupport.host(page);
        // The list loads asynchronously; the wait ends once both of the day's lives are in the
        // page's data.
        MineTestSupport.waitFor("the live list", () -> page.getMLiveListData().size() == 2);
        assertEquals(2, page.getMLiveListData().size());

        // Row 0 is live 801, as the room's liveId checked below shows.
        CourseTestSupport.row(page.mListRv, 0).performClick();

        Intent room = MineTestSupport.started(LivingActivity.class.getName());
        assertNotNull(room);
        // The room gets the live's room id from the store, "r801" for live 801.
        assertEquals("r801", room.getStringExtra("liveId"));
    }

    /** Sharing the open classes gets the share texts of the app type from the server, not "暂不支持分享". */
    @Test
    public void openClassShareGetsItsTexts() throws Exception {
        server.store().reset();
        AtomicBoolean answered = new AtomicBoolean();
        // hideShareLoading is treated as the sign that the server has answered, so it flips the
        // flag the wait below polls.
        ShareContentUtils.showHomeContent(RuntimeEnvironment.getApplication(), new ShareLoadingView() {
            public void showShareLoading() {
            }

            public void hideShareLoading() {
                answered.set(true);
            }

            public void onShareSubscribe(Disposable d) {
            }
        });
        MineTestSupport.waitFor("the share texts", answered::get);
        // Runs the work posted after the answer, so any toast it shows is recorded before the
        // check.
        ShadowLooper.idleMainLooper();
        assertNotEquals("暂不支持分享", ShadowToast.getTextOfLatestToast());
    }
}
