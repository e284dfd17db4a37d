/*
 * Drives the score task, score exchange and star-rank screens through the same jump helpers the
 * app's tabs call, then checks the addresses those screens end up with. A jump does not open the
 * screen here: started() takes the Intent that MineTestSupport recorded for the screen's class,
 * then builds, starts and resumes the activity from it. loaded() then reads the URL its WebView
 * last loaded. One StubServer serves both tests, and each test logs in a different user first.
 */
package com.evdanix.duiabang.mainpage.mine.score;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import com.evdanix.bang.utils.HomeAppUtils;
import com.evdanix.duiabang.MineTestSupport;
import com.evdanix.duiabang.mainpage.StartsRankNotifyActivity;
import com.evdanix.duiabang.mainpage.mine.score.activity.ScoreExchangeActivity;
import com.evdanix.duiabang.mainpage.mine.score.activity.ScoreTaskActivity;
import com.evdanix.duiabang.webivew.WebViewActivity;
import com.evdanix.duiba.R;
import com.evdanix.duiba.base_core.http.HttpUrlUtils;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServer;
import unnamed.UrlUtilsKt;

/** Score tasks and exchange pages and the star-rank notice, opened as the me and study tabs do. */
@RunWith(RobolectricTestRunner.class)
public class ScoreScreensTest {
    /**
     * Started once before the first test and stopped after the last, so both tests share its data.
     */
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
     * Fails with the screen's simple name when no Intent was recorded for it, so a missing jump
     * reports which screen never opened.
     */
    private static <T extends Activity> T started(Class<T> screen) {
        Intent intent = MineTestSupport.started(screen.getName());
        assertNotNull(screen.getSimpleName() + " not started", intent);
        // Building from the recorded Intent gives the activity the extras the jump helper put in.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Null when nothing was loaded into that WebView; the cast throws if the id names another kind
     * of view.
     */
    private static String loaded(Activity a, int id) {
        return Shadows.shadowOf((WebView) a.findViewById(id)).getLastLoadedUrl();
    }

    @Test
    public void scorePagesOpenTheNoLoginSiteForTheUser() throws Exception {
        MineTestSupport.login("13800000001", "pass1234");
        // The jump helpers are given a plain FragmentActivity as their calling context.
        FragmentActivity me = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HomeAppUtils.jumpScoreTaskActivity(me);
        String tasks = loaded(started(ScoreTaskActivity.class), R.id.activity_mine_score_task_layout);
        assertNotNull(tasks);
        // The trailing "?" requires a query string after the no-login base URL, so the bare
        // address alone would fail.
        assertTrue(tasks, tasks.startsWith(HttpUrlUtils.Companion.getDuiaBangNoLoginUrl() + "?"));

        HomeAppUtils.jumpScoreExchangeActivity(me);
        ScoreExchangeActivity exchange = started(ScoreExchangeActivity.class);
        // Runs queued main-thread tasks before the unpaid WebView is read, so a load posted during
        // setup is counted.
        ShadowLooper.idleMainLooper();
        String unpaid = loaded(exchange, R.id.activity_mine_score_exchange_unpay_layout);
        assertNotNull("unpaid exchanges page not loaded", unpaid);
        // Only the base-URL prefix is required here, with no "?".
        assertTrue(unpaid, unpaid.startsWith(HttpUrlUtils.Companion.getDuiaBangNoLoginUrl()));
    }

    @Test
    public void starRankNoticeShowsOnceThenTheRankOpensDirectly() throws Exception {
        MineTestSupport.login("13800000002", "word5678");
        FragmentActivity study = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        UrlUtilsKt.jumpStarRankActivity(study);
        StartsRankNotifyActivity notice = started(StartsRankNotifyActivity.class);
        // The first jump shows the notice; its button leads on to the rank page in
        // WebViewActivity.
        notice.findViewById(R.id.learn_startschangejf_btn).performClick();
        ShadowLooper.idleMainLooper();
        Intent rank = MineTestSupport.started(WebViewActivity.class.getName());
        assertNotNull(rank);
        assertTrue(rank.getStringExtra("wevViewUrl").contains("g-p/duiba/starRank?"));
        // The ids are bounded by "&" on both sides, so uid=2 matches but uid=23 would not.
        assertTrue(rank.getStringExtra("wevViewUrl").contains("&uid=2&"));

        // On the second jump the notice is skipped, and the rank opens with the same URL as after
        // the click.
        UrlUtilsKt.jumpStarRankActivity(study);
        Intent direct = MineTestSupport.started(WebViewActivity.class.getName());
        assertNotNull("second time the rank opens without the notice", direct);
        assertEquals(rank.getStringExtra("wevViewUrl"), direct.getStringExtra("wevViewUrl"));
    }
}
