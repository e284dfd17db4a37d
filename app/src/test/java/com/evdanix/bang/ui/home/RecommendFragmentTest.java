/*
 * Drives the home feed from app start. openHomeFeed picks a subject in GuideActivity, builds the
 * MainActivity that the pick started, and waits until HomeFragment's child fragment tagged
 * "recommend" shows its list. Tests then read the list's texts, tap its cells, or build the detail
 * activities those taps started. Each test starts with a reset server store and cleared login
 * state, and every activity built through track is destroyed after the test. layOut gives the list
 * a large fixed size so that all sections are bound as child views the searches can reach.
 */
package com.evdanix.bang.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.bang.R;
import com.evdanix.bang.ui.examinalbum.ExaminalbumDetailActivity;
import com.evdanix.bang.ui.weeklyselection.WeeklySelectionDetailActivity;
import com.evdanix.bang.view.vote.VoteView;
import com.evdanix.duiabang.MineTestSupport;
import com.evdanix.duiabang.mainpage.MainActivity;
import com.evdanix.guide.activity.GuideActivity;
import com.google.gson.JsonArray;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import duia.duiaapp.login.LoginTestSupport;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import stubserver.StubServer;

/**
 * The home tab's recommend feed: the subject chosen in the first-run guide decides
 * what the feed loads; exam posts take votes; exam collections and weekly selections open their
 * detail pages.
 */
@RunWith(RobolectricTestRunner.class)
public class RecommendFragmentTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = MineTestSupport.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * Every activity a test builds through track, kept so closeScreens can destroy them all; the
     * list is static and emptied after each test.
     */
    private static final java.util.List<org.robolectric.android.controller.ActivityController<?>> opened = new java.util.ArrayList<>();

    /**
     * Runs setup, records the controller and returns it, so callers can chain get().
     */
    private static <T extends android.app.Activity> org.robolectric.android.controller.ActivityController<T> track(
            org.robolectric.android.controller.ActivityController<T> controller) {
        opened.add(controller.setup());
        return controller;
    }

    @org.junit.After
    public void closeScreens() {
        for (org.robolectric.android.controller.ActivityController<?> c : opened) c.pause().stop().destroy();
        opened.clear();
    }

    @Before
    public void freshState() {
        // Reset before each test so votes stored by one test do not count toward another's
        // homeVotes size.
        server.store().reset();
        LoginTestSupport.resetLoginState();
    }

    @Test
    public void feedShowsTheChosenSubjectsSections() throws Exception {
        // texts is given as the failure message so a miss shows everything that was bound.
        RecyclerView feed = openHomeFeed("初级会计");
        List<String> texts = texts(feed);
        assertTrue(texts.toString(), texts.contains("初级会计报名时间公布"));   // news
        assertTrue(texts.toString(), texts.contains("打卡21天领资料"));       // activity
        assertTrue(texts.toString(), texts.contains("考前你准备好了吗"));     // exam post with a vote
        assertTrue(texts.toString(), texts.contains("考前必看"));             // exam collection
        assertTrue(texts.toString(), texts.contains("本周精选"));             // weekly selection
        assertFalse("a topic of no home section", texts.contains("经济法高频考点"));
    }

    @Test
    public void switchingTheSubjectInTheDrawerReloadsTheFeed() throws Exception {
        RecyclerView feed = openHomeFeed("初级会计");
        MainActivity activity = (MainActivity) feed.getContext();
        // The drawer's id comes from the base module's resources, hence the other R class.
        RecyclerView drawer = activity.findViewById(com.evdanix.duiba.R.id.main_skuselect);
        // Each poll lays the drawer out again so newly bound subjects become child views withText
        // can find.
        LoginTestSupport.waitFor("subjects in the drawer", () -> {
            layOut(drawer);
            return withText(drawer, "中级会计") != null;
        });
        ((View) withText(drawer, "中级会计").getParent()).performClick();
        // The recommend fragment is looked up again on each poll instead of reusing the one from
        // before the switch.
        LoginTestSupport.waitFor("feed of the new subject", () -> {
            Fragment recommend = recommend(activity);
            if (recommend == null || recommend.getView() == null) return false;
            RecyclerView list = recommend.getView().findViewById(R.id.recommend_recycler);
            layOut(list);
            return withText(list, "中级会计教材变化解读") != null;
        });
        RecyclerView newFeed = recommend(activity).getView().findViewById(R.id.recommend_recycler);
        // 考前必看 belongs to the old subject, so its absence shows the list was reloaded.
        assertFalse("the old subject's sections are gone", texts(newFeed).contains("考前必看"));
    }

    @Test
    public void voteOfALoggedOutUserOpensLoginAndCountsNothing() throws Exception {
        RecyclerView feed = openHomeFeed("初级会计");
        VoteView vote = find(feed, VoteView.class);
        // The first option is tapped while signed out: login must open and homeVotes must stay
        // empty.
        vote.getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
        assertNotNull("login opened", MineTestSupport.started("duia.duiaapp.login.ui.userlogin.login.view.LoginActivity"));
        assertEquals(0, server.store().getArray("homeVotes").size());
    }

    @Test
    public void voteOfALoggedInUserIsCountedAndShown() throws Exception {
        LoginTestSupport.logIn("13800000001", "pass1234");
        RecyclerView feed = openHomeFeed("初级会计");
        VoteView vote = find(feed, VoteView.class);
        // Child 1 is stored as option B for user 1. With that single vote it shows 100% (1 of 1)
        // and the other option 0% (0 of 1).
        vote.getChildAt(1).performClick();
        LoginTestSupport.waitFor("vote stored", () -> server.store().getArray("homeVotes").size() == 1);
        JsonArray votes = server.store().getArray("homeVotes");
        assertEquals("B", votes.get(0).getAsJsonObject().get("option").getAsString());
        assertEquals(1, votes.get(0).getAsJsonObject().get("userId").getAsInt());
        LoginTestSupport.waitFor("result shown", () -> ((TextView) vote.getChildAt(1)).getText().toString().contains("100%"));
        assertTrue(((TextView) vote.getChildAt(0)).getText().toString().contains("0%"));
    }

    @Test
    public void voteIsKeptWhenTheFeedIsPulledToRefreshRightAfterTheClick() throws Exception {
        LoginTestSupport.logIn("13800000001", "pass1234");
        RecyclerView feed = openHomeFeed("初级会计");
        List<Runnable> held = new CopyOnWriteArrayList<>();
        // Every io-scheduler task is parked in held instead of run, so the vote request and the
        // refresh's request are both queued before either reaches the server.
        RxJavaPlugins.setIoSchedulerHandler(io -> Schedulers.from(held::add));   // requests wait until the pull has begun
        try {
            find(feed, VoteView.class).getChildAt(1).performClick();
            // autoRefresh returns true when the pull starts, and draining the looper lets the
            // refresh queue its request behind the vote.
            assertTrue(((SmartRefreshLayout) feed.getParent()).autoRefresh());
            ShadowLooper.idleMainLooper();
        } finally {
            // Cleared in finally so later tests get the normal io scheduler back.
            RxJavaPlugins.setIoSchedulerHandler(null);
        }
        held.forEach(Runnable::run);   // in order: the vote, then the feed's reload
        assertEquals("vote sent", 1, server.store().getArray("homeVotes").size());
        // The reload rebinds the cells, so the feed is laid out and the VoteView searched again on
        // each poll.
        LoginTestSupport.waitFor("result shown", () -> {
            layOut(feed);
            return ((TextView) find(feed, VoteView.class).getChildAt(1)).getText().toString().contains("100%");
        });
    }

    @Test
    public void examCollectionOpensItsDetailWithItsTopics() throws Exception {
        RecyclerView feed = openHomeFeed("初级会计");
        // The collection's title text; the tap goes to its parent cell and must start the detail
        // with compilation 701.
        View cell = withText(feed, "考前必看");
        ((View) cell.getParent()).performClick();
        Intent next = MineTestSupport.started(ExaminalbumDetailActivity.class.getName());
        assertNotNull(next);
        assertEquals(701L, next.getLongExtra("exam_compilationId", 0));

        // Built through track so closeScreens destroys it. Each poll advances the looper by 1100
        // ms so delayed work on the page runs, until the list is visible with two topics.
        ExaminalbumDetailActivity detail = track(Robolectric.buildActivity(ExaminalbumDetailActivity.class, next)).get();
        RecyclerView topics = detail.findViewById(R.id.weeklyselect_detail_recycler);
        LoginTestSupport.waitFor("detail loaded", () -> {
            ShadowLooper.idleMainLooper(1100, java.util.concurrent.TimeUnit.MILLISECONDS);
            return topics.getVisibility() == View.VISIBLE && topics.getAdapter().getItemCount() == 2;
        });
        assertEquals("考前必看", ((TextView) detail.findViewById(R.id.title)).getText().toString());
        assertEquals("历年真题精讲", ((TextView) detail.findViewById(R.id.zhaiyao)).getText().toString());
        backClosesThePage(detail);
    }

    @Test
    public void weeklySelectionOpensItsDetailWithItsTopics() throws Exception {
        RecyclerView feed = openHomeFeed("初级会计");
        View card = withText(feed, "本周精选");
        ((View) card.getParent()).performClick();
        Intent next = MineTestSupport.started(WeeklySelectionDetailActivity.class.getName());
        assertNotNull(next);
        assertEquals(702L, next.getLongExtra("compilationId", 0));

        // Same flow as the collection detail, here for selection 702 with one topic.
        WeeklySelectionDetailActivity detail = track(Robolectric.buildActivity(WeeklySelectionDetailActivity.class, next)).get();
        RecyclerView topics = detail.findViewById(R.id.weeklyselect_detail_recycler);
        LoginTestSupport.waitFor("detail loaded", () -> {
            ShadowLooper.idleMainLooper(1100, java.util.concurrent.TimeUnit.MILLISECONDS);
            return topics.getVisibility() == View.VISIBLE && topics.getAdapter().getItemCount() == 1;
        });
        assertEquals("本周精选", ((TextView) detail.findViewById(R.id.title)).getText().toString());
        backClosesThePage(detail);
    }

    /** No window bar lies over the page's 返回 (y 40), and a tap on it closes the page. */
    private static void backClosesThePage(androidx.appcompat.app.AppCompatActivity detail) {
        assertNull("a window bar over 返回 (y 40)", detail.getSupportActionBar());
        MineTestSupport.tapCentre(detail, detail.findViewById(R.id.tv_back));
        assertTrue("返回 did not close the page", detail.isFinishing());
    }

    /** Picks the subject in the first-run guide, opens the main screen it starts and waits for the home feed. */
    static RecyclerView openHomeFeed(String subject) throws InterruptedException {
        // Built through track, so it is destroyed after the test together with the main screen it
        // starts.
        GuideActivity guide = track(Robolectric.buildActivity(GuideActivity.class)).get();
        ListView subjects = find(guide.getWindow().getDecorView(), ListView.class);
        LoginTestSupport.waitFor("subjects listed", () -> subjects.getAdapter().getCount() > 0);
        int position = -1;
        // Scans the whole adapter and keeps the last matching position; it stays -1 when the
        // subject is missing, which fails the next assertion.
        for (int i = 0; i < subjects.getAdapter().getCount(); i++) {
            if (subject.equals(subjects.getAdapter().getItem(i))) position = i;
        }
        assertTrue("subject " + subject + " listed", position >= 0);
        // performItemClick takes a null view, and the position is passed as the item id too.
        subjects.performItemClick(null, position, position);
        Intent main = MineTestSupport.started(MainActivity.class.getName());
        assertNotNull("main screen opened", main);

        MainActivity activity = track(Robolectric.buildActivity(MainActivity.class, main)).get();
        // A one-element array lets the lambda hand out the list it found; that same list is
        // returned.
        RecyclerView[] feed = new RecyclerView[1];
        // with the clock running, as the other main-screen tests wait
        MineTestSupport.waitFor("home feed filled", () -> {
            Fragment recommend = recommend(activity);
            if (recommend == null || recommend.getView() == null) return false;
            feed[0] = recommend.getView().findViewById(R.id.recommend_recycler);
            layOut(feed[0]);
            // Ready only when the adapter is set and 考前必看 is bound, the section the collection
            // test taps.
            return feed[0].getAdapter() != null && withText(feed[0], "考前必看") != null;
        });
        return feed[0];
    }

    /**
     * Returns the "recommend" child fragment of the first added HomeFragment, or null while no
     * HomeFragment is added.
     */
    private static Fragment recommend(MainActivity activity) {
        for (Fragment tab : activity.getSupportFragmentManager().getFragments()) {
            if (tab instanceof HomeFragment && tab.isAdded()) {
                return tab.getChildFragmentManager().findFragmentByTag("recommend");
            }
        }
        return null;
    }

    /** Lays the list out tall enough for every section (the screen would show them by scrolling). */
    static void layOut(RecyclerView list) {
        // 1080 by 40000 px, both EXACTLY, so the list binds as many cells as fit in that height.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(40000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 40000);
    }

    /**
     * Collects every TextView's text depth first, a parent's before its children's.
     */
    static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /**
     * Returns the first TextView, depth first, whose whole text equals the string, or null when
     * none does.
     */
    static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Returns the first view of the given type, the root included, searching depth first, or null
     * when none matches.
     */
    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
