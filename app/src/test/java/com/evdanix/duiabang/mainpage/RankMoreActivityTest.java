/*
 * Logs in, sets group 11, has HomeAppUtils.jumpRankMoreActivity start the ranking from a bare
 * FragmentActivity, then builds RankMoreActivity from the intent that call produced. It then
 * checks the user's own rank row, the reward line, the state line and the page the web view
 * loaded, all fed by a StubServer shared by the class.
 */
package com.evdanix.duiabang.mainpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.evdanix.bang.utils.HomeAppUtils;
import com.evdanix.duiabang.MineTestSupport;
import com.evdanix.duiba.R;
import com.evdanix.duiba.base_core.global.config.SkuHelper;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import stubserver.StubServer;

/** The daily-practice ranking, opened from the study tab's daily practice. */
@RunWith(RobolectricTestRunner.class)
public class RankMoreActivityTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = MineTestSupport.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        // GROUP_ID is static, so it is cleared after the class to keep group 11 out of later test
        // classes.
        SkuHelper.GROUP_ID = 0L;
    }

    @Test
    public void rankingShowsTodaysPaperAndTheUsersPlace() throws Exception {
        MineTestSupport.login("13800000001", "pass1234");
        // Set before the jump and before the screen is built, so group 11 is in place when the
        // ranking loads its data.
        SkuHelper.GROUP_ID = 11L;
        FragmentActivity study = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HomeAppUtils.jumpRankMoreActivity(study);
        Intent intent = MineTestSupport.started(RankMoreActivity.class.getName());
        assertNotNull("ranking not opened", intent);
        // Built from the captured intent so whatever extras jumpRankMoreActivity put in reach the
        // screen.
        RankMoreActivity rank = Robolectric.buildActivity(RankMoreActivity.class, intent).setup().get();

        // rankselfInfo turns visible once the user's own place is shown, so the text checks below
        // run after the data has arrived.
        MineTestSupport.waitFor("own place", () -> rank.findViewById(R.id.rankselfInfo).getVisibility() == View.VISIBLE);
        assertEquals("3", ((TextView) rank.findViewById(R.id.ranktext_rankmmore)).getText().toString());
        assertEquals("正确率90% 用时12`34", ((TextView) rank.findViewById(R.id.ranktimeandrate_rankmmore)).getText().toString());
        assertEquals("前20名可获得20积分", ((TextView) rank.findViewById(R.id.tv_everyprise_reward)).getText().toString());
        // the paper was answered and its report time has passed: the answers can be looked at
        assertEquals(rank.getString(R.string.main_everydayprise_finished),
                ((TextView) rank.findViewById(R.id.tv_everyprise_state)).getText().toString());
        // The shadow reports the last url the web view was told to load; endsWith keeps the check
        // independent of the server's host and port.
        String page = Shadows.shadowOf((WebView) rank.findViewById(R.id.webview_rankmore)).getLastLoadedUrl();
        assertTrue(page, page.endsWith("p-rank/7001?appType=4"));
    }
}
