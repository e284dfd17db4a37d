/*
 * Runs three launcher starts in order within one test, each relying on what the previous one left
 * behind: the stored privacy agreement, the subject saved in SkuHelper.SKU_ID_CURRENT, and a start
 * record on the stub server. The first start agrees and opens the guide. The guide's subject list
 * opens the main screen and sets the SKU. The second start skips the agreement and shows the
 * poster splash until its count-down finishes the screen. A third start, with a web poster placed
 * first, checks that a tap opens exactly one main screen plus the poster's page. The server's
 * poster list is put back in a finally block.
 */
package com.evdanix.duiabang.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.evdanix.duiabang.MineTestSupport;
import com.evdanix.duiabang.mainpage.MainActivity;
import com.evdanix.duiba.base_core.global.config.SkuHelper;
import com.evdanix.guide.activity.GuideActivity;
import com.evdanix.posters.ui.PosterSplashFragment;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

/**
 * The launcher: the privacy agreement comes first; without a chosen subject the
 * first-run guide follows and its choice opens the main screen; a later start of the same version
 * shows the poster splash of the chosen subject, then the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = MineTestSupport.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void firstStartAgreesThenGuideThenMainThenPosterOnTheNextStart() throws Exception {
        // 0 means no subject has been chosen, which is the state in which the guide follows the
        // agreement.
        SkuHelper.SKU_ID_CURRENT = 0;
        ActivityController<WelcomeActivity> first = Robolectric.buildActivity(WelcomeActivity.class).setup();
        ShadowLooper.idleMainLooper();
        DialogFragment privacy = (DialogFragment) first.get().getSupportFragmentManager().findFragmentByTag("PrivacyGuideDialog");
        assertNotNull("privacy agreement shown", privacy);
        assertNull("nothing opens before the agreement", MineTestSupport.started(GuideActivity.class.getName()));
        Dialog dialog = privacy.getDialog();
        View agree = (dialog != null ? dialog.getWindow().getDecorView() : privacy.requireView())
                .findViewById(duia.duiaapp.login.R.id.tv_privacy_guide_agree);
        agree.performClick();
        // Advances the looper by 600 ms so that work posted with a delay after the agreement runs.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        // The start is reported to the server asynchronously, so the test polls the server's
        // record list before going on.
        MineTestSupport.waitFor("the start recorded", () -> server.store().getArray("homeStartups").size() > 0);
        Intent guideIntent = MineTestSupport.started(GuideActivity.class.getName());
        assertNotNull("no subject chosen: the guide opens", guideIntent);
        assertTrue(first.get().isFinishing());
        // Ends the first screen's lifecycle before the guide is built, so the first screen can no
        // longer act.
        first.pause().stop().destroy();

        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, guideIntent).setup().get();
        ListView subjects = listIn(guide.getWindow().getDecorView());
        // The subject list fills from a network reply, so the test waits until it has items.
        MineTestSupport.waitFor("subjects listed", () -> subjects.getAdapter().getCount() > 0);
        int position = -1;
        for (int i = 0; i < subjects.getAdapter().getCount(); i++) {
            // Finds the subject by its label, leaving position at -1 if none matches. This item is
            // expected to set SKU 1, which is checked below.
            if ("初级会计".equals(subjects.getAdapter().getItem(i))) position = i;
        }
        // performItemClick with a null view calls the list's item click listener directly.
        subjects.performItemClick(null, position, position);
        assertNotNull("the choice opens the main screen", MineTestSupport.started(MainActivity.class.getName()));
        assertEquals(1, SkuHelper.SKU_ID_CURRENT);

        WelcomeActivity again = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        // The agreement from the first start must still hold, so no dialog is added this time.
        assertNull("agreed once: no second agreement", again.getSupportFragmentManager().findFragmentByTag("PrivacyGuideDialog"));
        Fragment poster = again.getSupportFragmentManager().findFragmentById(com.evdanix.duiba.R.id.poster_fl_container);
        assertTrue("poster splash shown", poster instanceof PosterSplashFragment);
        assertNull("the main screen waits for the poster", MineTestSupport.started(MainActivity.class.getName()));
        // Each poll advances the looper by one second so the splash count-down can run out. The
        // wait ends when the screen finishes.
        MineTestSupport.waitFor("poster count-down", () -> {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            return again.isFinishing();
        });
        assertNotNull(MineTestSupport.started(MainActivity.class.getName()));

        // a poster with a web link: a tap on it opens one main screen and the page above it
        com.google.gson.JsonArray seed = server.store().getArray("homePosters");
        // Copied with deepCopy so that editing it leaves the seeded poster unchanged for the
        // restore in the finally block.
        com.google.gson.JsonObject web = seed.get(0).getAsJsonObject().deepCopy();
        web.addProperty("type", 1);
        web.addProperty("jumpUrl", "https://m.learnhub.example/a/1199");
        com.google.gson.JsonArray withWeb = new com.google.gson.JsonArray();
        withWeb.add(web);
        // The web poster goes first so it is the one the splash shows.
        withWeb.addAll(seed);
        server.store().putArray("homePosters", withWeb);
        try {
            WelcomeActivity third = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
            ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
            View image = ((android.view.ViewGroup) third.getSupportFragmentManager()
                    .findFragmentById(com.evdanix.duiba.R.id.poster_fl_container).requireView()).getChildAt(0);
            // The poster image gets its click listener only once it is bound, so the test waits
            // for that before tapping.
            MineTestSupport.waitFor("the poster", image::hasOnClickListeners);
            org.robolectric.shadows.ShadowApplication app = org.robolectric.Shadows.shadowOf(third.getApplication());
            while (app.getNextStartedActivity() != null) ;
            image.performClick();
            ShadowLooper.idleMainLooper();
            int mains = 0;
            Intent page = null;
            // Counts main-screen launches and keeps the WebView page's intent. Exactly one main
            // screen is expected.
            for (Intent next = app.getNextStartedActivity(); next != null; next = app.getNextStartedActivity()) {
                if (next.getComponent().getClassName().equals(MainActivity.class.getName())) mains++;
                else if (next.getComponent().getClassName().equals(com.evdanix.duiabang.webivew.WebViewActivity.class.getName())) page = next;
            }
            assertEquals("one main screen", 1, mains);
            assertNotNull("the poster's page opened", page);
            assertEquals("https://m.learnhub.example/a/1199", page.getStringExtra(unnamed.IntentKeys.wevView_url));
        } finally {
            // Restores the seeded posters even if an assertion failed, because the server is
            // shared by the class.
            server.store().putArray("homePosters", seed);
        }
    }

    /**
     * Returns the first ListView found depth-first under view, or null if there is none.
     */
    private static ListView listIn(View view) {
        if (view instanceof ListView) return (ListView) view;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                ListView found = listIn(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
