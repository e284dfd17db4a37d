/*
 * Drives MainActivity under Robolectric against a StubServer that all tests in the class share.
 * Each test starts the activity, taps a bottom tab by its layout id, finds the visible fragment
 * with shown() and checks what the server's data produced there. The server starts once before the
 * class and stops after it. Per-test setup and teardown set and clear the static
 * SkuHelper.GROUP_ID, log the user out and reset the server's store, so one test's store writes
 * and static state do not carry into the next. Lists that fill only after layout are measured and
 * laid out at 1080 by 1920 inside the wait checks, because a RecyclerView creates rows only when
 * it lays out. The advert tests share meTabAdvert, and linkMeTabAdvert rewrites one poster's
 * jumpUrl before the tab is opened.
 */
package com.evdanix.duiabang.mainpage;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.android.duia.courses.CourseTestSupport;
import com.evdanix.bang.ui.learn.StudyFragment;
import com.evdanix.bang.ui.radio.RadioFragment;
import com.evdanix.duiabang.MineTestSupport;
import com.evdanix.duiba.base_core.global.config.SkuHelper;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServer;

/** The radio, study and me tabs fill from the server; the study tab stays the shown tab when the screen is recreated. */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {
    /**
     * Static because one server answers every test in the class; startServer sets it and
     * stopServer stops it.
     */
    private static StubServer server;
    /**
     * Controller for the MainActivity of the running test; openMain rebuilds it before each test
     * and closeMain takes it through pause, stop and destroy.
     */
    private ActivityController<MainActivity> main;

    @BeforeClass
    public static void startServer() {
        server = MineTestSupport.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void openMain() throws Exception {
        SkuHelper.GROUP_ID = 11; // the SKU group the first-run guide stores (store: group 11 = SKU 1)
        // setup() takes the activity through create, start and resume, and it has to come after
        // the GROUP_ID write so the activity starts with group 11.
        main = Robolectric.buildActivity(MainActivity.class).setup();
        // The check waits until SkuHelper.SKU_ID_CURRENT becomes 1; the tests rely on SKU 1 being
        // current before they tap anything.
        MineTestSupport.waitFor("the SKU detail", () -> SkuHelper.SKU_ID_CURRENT == 1);
    }

    @After
    public void closeMain() throws Exception {
        // Ends the activity first, then clears the static GROUP_ID and the login singleton, then
        // resets the store, so the next openMain starts from the store's initial data.
        main.pause().stop().destroy();
        SkuHelper.GROUP_ID = 0;
        duia.duiaapp.login.core.helper.LoginUserInfoHelper.getInstance().resetUserInfo();
        server.store().reset();
    }

    @Test
    public void radioTabShowsTheServersRadios() throws Exception {
        // Tabs are chosen by clicking their row views; idleMainLooper then runs the posted work so
        // the fragment switch is done before shown() looks for it.
        main.get().findViewById(com.evdanix.duiba.R.id.rl_forum).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(main.get().findViewById(com.evdanix.duiba.R.id.rl_forum).isSelected());
        Fragment radio = shown();
        assertTrue(radio instanceof RadioFragment);
        RecyclerView list = radio.getView().findViewById(com.evdanix.bang.R.id.main_view);
        // The check passes only once an adapter is attached and holds at least one item, that is
        // after the radio data has been applied to the list.
        MineTestSupport.waitFor("the radio sections", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
    }

    @Test
    public void studyTabIsRestoredAfterRecreation() {
        main.get().findViewById(com.evdanix.duiba.R.id.rl_learn).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(shown() instanceof StudyFragment);
        // recreate() destroys and rebuilds the activity in place, and main.get() then answers the
        // new instance; the two asserts check that both the fragment and the tab row's selection
        // came back.
        main.recreate();
        ShadowLooper.idleMainLooper();
        assertTrue("the study tab comes back", shown() instanceof StudyFragment);
        assertTrue(main.get().findViewById(com.evdanix.duiba.R.id.rl_learn).isSelected());
    }

    /** The study tab lists the SKU's feature icons the server serves. */
    @Test
    public void studyTabShowsTheServersMenu() throws Exception {
        main.get().findViewById(com.evdanix.duiba.R.id.rl_learn).performClick();
        ShadowLooper.idleMainLooper();
        View tab = shown().getView();
        MineTestSupport.waitFor("the menu icons", () -> {
            // Laying the tab out again on every pass lets any RecyclerView inside create rows for
            // items that arrived since the last pass, so findViewsWithText can reach their text.
            tab.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            tab.layout(0, 0, 1080, 1920);
            ArrayList<View> found = new ArrayList<>();
            // A fresh list on each pass, so the check passes only when the current layout holds a
            // view whose text contains the menu label.
            tab.findViewsWithText(found, "题库", View.FIND_VIEWS_WITH_TEXT);
            return !found.isEmpty();
        });
    }

    /** The me tab shows the logged-in user's points from the server. */
    @Test
    public void meTabShowsTheUsersPoints() throws Exception {
        // Writes score 120 to the store's first user before login and before the me tab loads, so
        // the label the tab builds can show that number.
        server.store().write(root -> root.getAsJsonArray("users").get(0).getAsJsonObject().addProperty("score", 120));
        MineTestSupport.login("13800000001", "pass1234");
        main.get().findViewById(com.evdanix.duiba.R.id.rl_mine).performClick();
        ShadowLooper.idleMainLooper();
        TextView points = shown().getView().findViewById(com.evdanix.bang.R.id.me_jifen);
        // The whole label is compared, so the prefix and the spacing around the number are part of
        // what is checked.
        MineTestSupport.waitFor("the points", () -> "积分 120".equals(points.getText().toString()));
    }

    /** A logged-out user's 登录/注册 on the me tab lies below the window's action bar. */
    @Test
    public void meTabLoginLiesBelowTheActionBar() {
        main.get().findViewById(com.evdanix.duiba.R.id.rl_mine).performClick();
        ShadowLooper.idleMainLooper();
        TextView name = shown().getView().findViewById(com.evdanix.bang.R.id.me_name);
        assertTrue("登录/注册".equals(name.getText().toString()));
        // getLocationOnScreen fills x then y, and only index 1, the top edge, is compared: the
        // login text must start at or below the bar's top plus its height.
        int[] bar = new int[2], login = new int[2];
        View actionBar = main.get().findViewById(androidx.appcompat.R.id.action_bar_container);
        actionBar.getLocationOnScreen(bar);
        name.getLocationOnScreen(login);
        assertTrue("登录/注册 at " + login[1], login[1] >= bar[1] + actionBar.getHeight());
    }

    /** Choosing a subject in the drawer is recorded in the statistics. */
    @Test
    public void choosingASubjectIsRecorded() throws Exception {
        // main_skuselect belongs to the activity itself, so no tab is clicked first; more than one
        // item is awaited because position 1 is clicked below.
        RecyclerView skus = main.get().findViewById(com.evdanix.duiba.R.id.main_skuselect);
        MineTestSupport.waitFor("the subjects", () -> skus.getAdapter() != null && skus.getAdapter().getItemCount() > 1);
        // The list is laid out by hand so that findViewHolderForAdapterPosition(1) has a bound
        // holder to return.
        skus.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        skus.layout(0, 0, 1080, 1920);
        skus.findViewHolderForAdapterPosition(1).itemView.performClick();
        // The choice counts as recorded as soon as the store's homeSkuChoices array has any entry.
        MineTestSupport.waitFor("the choice recorded", () -> server.store().getArray("homeSkuChoices").size() > 0);
    }

    /** A section of a radio course plays its audio. */
    @Test
    public void radioCourseSectionPlaysItsAudio() throws Exception {
        // Parses the store's first lesson with Gson into ResLessonBean, so the detail screen gets
        // the same course data the server serves.
        com.evdanix.bang.entity.resentity.ResLessonBean course = new com.google.gson.Gson().fromJson(
                server.store().getArray("lessons").get(0), com.evdanix.bang.entity.resentity.ResLessonBean.class);
        android.content.Intent open = new android.content.Intent(main.get(), com.evdanix.bang.ui.radio.LessonDetailActivity.class)
                .putExtra("EXTRA_PARCELABLE_DATA", course);   // as the radio tab's course row sends it
        com.evdanix.bang.ui.radio.LessonDetailActivity detail =
                Robolectric.buildActivity(com.evdanix.bang.ui.radio.LessonDetailActivity.class, open).setup().get();
        // The detail activity is separate from main, so its list is searched in its own view tree.
        RecyclerView list = detail.findViewById(com.evdanix.bang.R.id.main_view);
        // Declared outside the check so the matches outlive it; a pass that finds nothing leaves
        // the list empty, and the next pass adds to it.
        ArrayList<View> found = new ArrayList<>();
        MineTestSupport.waitFor("the sections", () -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            list.findViewsWithText(found, "会计要素", View.FIND_VIEWS_WITH_TEXT);
            return !found.isEmpty();
        });
        // The match is a text view somewhere inside a row; climbing parents up to the list's
        // direct child gives the row view whose click opens the section.
        View row = found.get(0);
        while (row.getParent() != list) row = (View) row.getParent();
        row.performClick();
        // Looks up the started intent by class-name string; the assert needs a non-null intent
        // whose voiceurl ends with the lesson's audio path.
        android.content.Intent play = MineTestSupport.started("com.evdanix.duiba.luntan.voiceplay.view.VoicePlayActivity");
        assertTrue("the section's audio plays", play != null && play.getStringExtra("voiceurl").endsWith("lesson/7011.mp3"));
    }

    /** The study tab's live card shows today's class of the SKU with its clock times. */
    @Test
    public void studyTabShowsTodaysLiveWithItsTimes() throws Exception {
        // One clock reading feeds both the stored live and the expected text, so the card's times
        // and the times computed here come from the same instant.
        long start = System.currentTimeMillis();
        com.google.gson.JsonObject live = new com.google.gson.JsonObject();
        live.addProperty("skuId", 1);
        live.addProperty("id", 1098);
        live.addProperty("liveId", "L1098");
        live.addProperty("title", "今日公开课");
        live.addProperty("startTime", start);
        // 3_600_000 ms is one hour, so the expected text reads start-end an hour apart, for
        // example 10:00-11:00.
        live.addProperty("endTime", start + 3_600_000L);
        live.addProperty("states", 0);
        live.addProperty("subscribeNum", 0);
        server.store().addToArray("lives", live);
        java.text.SimpleDateFormat clock = new java.text.SimpleDateFormat("HH:mm");   // the stand-in answers China time
        // Fixed to GMT+8 rather than the test machine's zone, so the expected text does not depend
        // on where the test runs.
        clock.setTimeZone(java.util.TimeZone.getTimeZone("GMT+8"));
        String times = clock.format(new java.util.Date(start)) + "-" + clock.format(new java.util.Date(start + 3_600_000L));
        main.get().findViewById(com.evdanix.duiba.R.id.rl_learn).performClick();
        ShadowLooper.idleMainLooper();
        View tab = shown().getView();
        MineTestSupport.waitFor("the live card", () -> {
            tab.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            tab.layout(0, 0, 1080, 1920);
            ArrayList<View> found = new ArrayList<>();
            tab.findViewsWithText(found, times, View.FIND_VIEWS_WITH_TEXT);
            return !found.isEmpty();
        });
    }

    /** The home tab's hover advert button shows once the advert has loaded (the online config allows it). */
    @Test
    public void homeTabShowsTheHoverAdvertButton() throws Exception {
        View pop = main.get().findViewById(com.evdanix.bang.R.id.recommend_pop);
        MineTestSupport.waitFor("the hover button", () -> pop.getVisibility() == View.VISIBLE);
    }

    /** A tap on the me tab's advert opens the poster's web page. */
    @Test
    public void meTabAdvertOpensItsPage() throws Exception {
        meTabAdvert().performClick();
        // Finds the started WebViewActivity intent by class name and compares its url extra with
        // the address the me-tab poster carries.
        android.content.Intent page = MineTestSupport.started(com.evdanix.duiabang.webivew.WebViewActivity.class.getName());
        assertTrue("the advert's page opened", page != null
                && "http://www.test.learnhub.example/me".equals(page.getStringExtra(unnamed.IntentKeys.wevView_url)));
    }

    /** A tap on a me-tab advert with an in-app link opens that app screen. */
    @Test
    public void meTabAdvertWithAnAppLinkOpensTheAppScreen() throws Exception {
        linkMeTabAdvert("duiabang://4.ZhiBoListActivity");
        meTabAdvert().performClick();
        // The loop below takes started activities one by one until it reaches the one whose data
        // is this link; earlier ones are skipped, and a null stops the loop when none match.
        android.content.Intent link;
        do link = org.robolectric.Shadows.shadowOf(main.get().getApplication()).getNextStartedActivity();
        while (link != null && !"duiabang://4.ZhiBoListActivity".equals(link.getDataString()));
        // The matching intent must also carry ACTION_VIEW.
        assertTrue("the app screen opened", link != null && android.content.Intent.ACTION_VIEW.equals(link.getAction()));
    }

    /** A tap on a me-tab advert whose link no app screen takes and that is no web link opens nothing. */
    @Test
    public void meTabAdvertWithAnUnknownLinkOpensNothing() throws Exception {
        linkMeTabAdvert("duiabang://4.LiveCalendarActivity");
        View advert = meTabAdvert();
        // The loop below empties the queue of activities started so far, including any from setup,
        // so the check after the click sees only what the click started.
        org.robolectric.shadows.ShadowApplication app = org.robolectric.Shadows.shadowOf(main.get().getApplication());
        while (app.getNextStartedActivity() != null) ;
        advert.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue("nothing opened", app.getNextStartedActivity() == null);
    }

    /** Opens the me tab and waits for its advert; answers the advert's first picture. */
    private View meTabAdvert() throws Exception {
        main.get().findViewById(com.evdanix.duiba.R.id.rl_mine).performClick();
        ShadowLooper.idleMainLooper();
        View tab = shown().getView();
        MineTestSupport.waitFor("the advert", () -> tab.findViewById(com.evdanix.bang.R.id.me_adv).getVisibility() == View.VISIBLE);
        // Answers the banner's first child, read only once me_adv has turned visible.
        return ((android.view.ViewGroup) tab.findViewById(com.evdanix.bang.R.id.banner)).getChildAt(0);
    }

    /** Gives the poster the me tab shows as its advert the link url. */
    private void linkMeTabAdvert(String url) throws Exception {
        // Index 2 of homePosters is the poster the me tab shows as its advert; callers write it
        // before meTabAdvert opens the tab so that the tab reads the new link.
        server.store().write(root -> root.getAsJsonArray("homePosters").get(2).getAsJsonObject()
                .addProperty("jumpUrl", url));
    }

    /**
     * Walks every fragment the activity's manager holds and keeps the last one that is visible and
     * has a visible root view; answers null when none matches.
     */
    private Fragment shown() {
        Fragment visible = null;
        for (Fragment tab : main.get().getSupportFragmentManager().getFragments()) {
            if (tab.isVisible() && tab.getView() != null && tab.getView().getVisibility() == View.VISIBLE) visible = tab;
        }
        return visible;
    }
}
