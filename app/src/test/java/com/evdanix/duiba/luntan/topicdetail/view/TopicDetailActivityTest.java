package com.evdanix.duiba.luntan.topicdetail.view;

import com.evdanix.duiabang.MineTestSupport;
import static com.evdanix.duiba.luntan.ForumTestSupport.row;
import static com.evdanix.duiba.luntan.ForumTestSupport.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.evdanix.duiba.R;
import com.evdanix.duiba.luntan.ForumTestSupport;
import com.evdanix.duiba.luntan.topiclist.ui.activity.OtherPersionPageActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import duia.duiaapp.login.LoginTestSupport;
import stubserver.StubServer;

/**
 * Topic detail: the H5 page is a renderer, so the test plays the page's part through the JS bridge
 * (supportJs = TopicDetailJsInterface) and taps the native bar; the other user's page is reached from the page's head tap.
 */
@RunWith(RobolectricTestRunner.class)
public class TopicDetailActivityTest {
    private static StubServer server;

    /** What the page of topic 4 reports through supportJs.allContent once it is loaded (user 1 has neither praised nor collected it). */
    private static final String PAGE_CONTENT = "{\"replyStatus\":\"1\",\"isPraise\":\"0\",\"upNum\":\"0\",\"isCollect\":\"0\","
            + "\"replyNum\":\"2\",\"viewNum\":\"14\",\"topicCreator\":\"1\",\"title\":\"会计话题4\",\"topicContent\":\"第4条帖子的内容\"}";

    @BeforeClass
    public static void startServer() throws Exception {
        server = MineTestSupport.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void fresh() {
        ForumTestSupport.freshStore(server);
    }

    /** Started as TopicDetailActivity.open(context, topicId, typeName) starts it from a list row. */
    private static TopicDetailActivity open(long topicId, String typeName) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TopicDetailActivity.class)
                .putExtra("topicId", topicId).putExtra("topicTypeName", typeName)
                .putExtra("topicExeTiId", -1L).putExtra("topicExeTiNo", 1).putExtra("topicFirstPicUrl", "")
                .putExtra("from", -1).putExtra("activity_status", -1);
        TopicDetailActivity a = Robolectric.buildActivity(TopicDetailActivity.class, intent).setup().get();
        a.getTopicDetailWebViewJsInterface().allContent(PAGE_CONTENT);
        ShadowLooper.idleMainLooper();
        while (Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // screens started before this one (the login flow) are not what the tests look for
        }
        return a;
    }

    @Test
    public void praiseThenCollectAndCancelChangeTheServersTopic() throws Exception {
        ForumTestSupport.logInUser1();
        TopicDetailActivity a = open(4, "帖子");

        a.findViewById(R.id.lt_activity_topic_detail_praise_layout).performClick();
        LoginTestSupport.waitFor("praise stored", () -> row(server, "forumTopics", 4).get("upNum").getAsInt() == 1);
        LoginTestSupport.waitFor("praise count shown",
                () -> "1".contentEquals(((TextView) a.findViewById(R.id.lt_activity_topic_detail_praise_count_tv)).getText()));

        a.findViewById(R.id.lt_activity_topic_detail_collect_layout).performClick();
        LoginTestSupport.waitFor("collection stored", () -> rows(server, "forumCollects", "topicId", "4").size() == 1);
        String collected = a.getString(R.string.lt_detail_already_collect);
        LoginTestSupport.waitFor("shown as collected",
                () -> collected.contentEquals(((TextView) a.findViewById(R.id.lt_activity_topic_detail_collect_count_tv)).getText()));
        Thread.sleep(2100); // the bar's buttons take one tap per two seconds
        a.findViewById(R.id.lt_activity_topic_detail_collect_layout).performClick();
        LoginTestSupport.waitFor("collection cancelled", () -> rows(server, "forumCollects", "topicId", "4").isEmpty());
    }

    /** Opened again after the reply guide has shown once, the page's 返回 lies clear of the window's bar and closes it. */
    @Test
    public void secondOpeningsBackClosesThePage() throws Exception {
        open(4, "帖子");   // the reply guide shows on the first opening
        TopicDetailActivity a = open(4, "帖子");
        MineTestSupport.tapCentre(a, a.findViewById(R.id.lt_topic_detail_tool_bar_back_itv));
        assertTrue("返回 did not close the page", a.isFinishing());
    }

    @Test
    public void collectWithoutLoginOpensTheLoginPage() throws Exception {
        TopicDetailActivity a = open(4, "帖子");
        a.findViewById(R.id.lt_activity_topic_detail_collect_layout).performClick();
        ShadowLooper.idleMainLooper();
        Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no screen started", next);
        assertEquals("duia.duiaapp.login.ui.userlogin.login.view.LoginActivity", next.getComponent().getClassName());
        assertTrue(rows(server, "forumCollects", "topicId", "4").isEmpty());
    }

    @Test
    public void headTapOnThePageOpensThatUsersPage() throws Exception {
        ForumTestSupport.logInUser1();
        TopicDetailActivity a = open(4, "帖子");
        a.getTopicDetailWebViewJsInterface().detailClickHead("2", "", "学员B");
        Intent next = Shadows.shadowOf(a).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(OtherPersionPageActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2L, next.getLongExtra("uid", 0));

        OtherPersionPageActivity page = Robolectric.buildActivity(OtherPersionPageActivity.class, next).setup().get();
        LoginTestSupport.waitFor("user 2's name from user/g-u",
                () -> ForumTestSupport.showsText(page.getWindow().getDecorView(), "学员B"));
    }

    /** A radio ad on the page whose value came empty does not take the app down; the page stays. */
    @Test
    public void aRadioAdWithoutItsIdLeavesThePageUp() throws Exception {
        TopicDetailActivity a = open(4, "帖子");
        a.getTopicDetailWebViewJsInterface().jumpAd("4", "");
        ShadowLooper.idleMainLooper();
        assertFalse(a.isFinishing());
    }

    /** The reward button of a radio topic opens the gift sheet; sending a gift spends the user's points. */
    @Test
    public void giftOnARadioTopicSpendsPoints() throws Exception {
        ForumTestSupport.logInUser1();
        TopicDetailActivity a = open(101, RuntimeEnvironment.getApplication().getString(R.string.lt_topic_type_diantai));
        a.findViewById(R.id.lt_activity_topic_detail_dashang_layout).performClick();
        ShadowLooper.idleMainLooper();
        android.app.Dialog sheet = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertNotNull("no gift sheet", sheet);
        LoginTestSupport.waitFor("user 1's 60 points shown",
                () -> "60".contentEquals(((TextView) sheet.findViewById(R.id.lt_dialog_gift_giving_integral_tv)).getText()));
        androidx.viewpager.widget.ViewPager pager = sheet.findViewById(R.id.lt_dialog_gift_giving_vp);
        LoginTestSupport.waitFor("gifts loaded", () -> pager.getAdapter() != null && pager.getChildCount() > 0);
        android.view.View page = pager.getChildAt(0);
        androidx.recyclerview.widget.RecyclerView gifts = page.findViewById(R.id.lt_vp_item_gift_rv);
        gifts.measure(android.view.View.MeasureSpec.makeMeasureSpec(480, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(800, android.view.View.MeasureSpec.EXACTLY));
        gifts.layout(0, 0, 480, 800);
        gifts.findViewHolderForAdapterPosition(0).itemView.performClick(); // 鲜花, 10 points
        sheet.findViewById(R.id.lt_dialog_gift_giving_bt_tv).performClick();

        LoginTestSupport.waitFor("reward stored", () -> rows(server, "forumRewards", "tid", "101").size() == 1);
        assertEquals(50, row(server, "forumUsers", 1).get("money").getAsInt());
    }
}
