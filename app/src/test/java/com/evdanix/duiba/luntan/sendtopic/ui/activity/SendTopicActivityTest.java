/*
 * Tests the composer for replies (type 3) and new topics (type 1) against the stub server. open
 * builds the intent with the extras the composer reads and drains activities started during setup.
 * type fills an EditText by id. send taps the send view, waits, idles the looper and returns the
 * activity the composer started, or null if it stayed. The reply test checks the stored reply and
 * the topic's reply count. The limits test checks which texts are refused and what a valid topic
 * passes on.
 */
package com.evdanix.duiba.luntan.sendtopic.ui.activity;

import com.evdanix.duiabang.MineTestSupport;
import static com.evdanix.duiba.luntan.ForumTestSupport.row;
import static com.evdanix.duiba.luntan.ForumTestSupport.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.EditText;

import com.evdanix.duiba.R;
import com.evdanix.duiba.luntan.ForumTestSupport;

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
import org.robolectric.shadows.ShadowToast;

import duia.duiaapp.login.LoginTestSupport;
import stubserver.StubServer;

/** Composer: a reply is posted and counted on its topic; the input limits stop short or bad texts. */
@RunWith(RobolectricTestRunner.class)
public class SendTopicActivityTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = MineTestSupport.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void fresh() throws Exception {
        ForumTestSupport.freshStore(server);
        ForumTestSupport.logInUser1();
    }

    /** As SendTopicActivity.open(...) builds it: type 1 new topic, 3 reply to topic (replyId 0). */
    private static SendTopicActivity open(int type, long topicId) {
        // A reply uses replyId 0, meaning the topic itself; a new topic uses -1. The remaining
        // extras are fixed values.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SendTopicActivity.class)
                .putExtra("type", type).putExtra("isSpecialTopic", false)
                .putExtra("willBeReplyTopicId", topicId).putExtra("willBeReplyReplyId", type == 3 ? 0L : -1L)
                .putExtra("everyDayPTiNo", 0).putExtra("everyDayPTiId", -1L).putExtra("willBeReplyUserName", (String) null);
        SendTopicActivity a = Robolectric.buildActivity(SendTopicActivity.class, intent).setup().get();
        // Drains login-flow starts so that send reads only what the composer itself starts.
        while (Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // screens the login flow started
        }
        return a;
    }

    private static void type(SendTopicActivity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Returns null when the composer started nothing, which is how a refused text shows.
     */
    private static Intent send(SendTopicActivity a) throws InterruptedException {
        a.findViewById(R.id.lt_sendtopic_push_view).performClick();
        // The pause and idle let the work posted by the click run before the started activity is
        // read.
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        return Shadows.shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void replyIsPostedAndCountedOnTheTopic() throws Exception {
        SendTopicActivity a = open(3, 4);
        // The screen draws its own title bar, so no support action bar may be attached.
        assertNull("a second title bar over its own", a.getSupportActionBar());
        type(a, R.id.lt_sendtioic_content, "同意楼上的看法");
        send(a);
        LoginTestSupport.waitFor("reply stored", () -> !rows(server, "forumReplies", "content", "同意楼上的看法").isEmpty());
        // Topic 4 starts with 2 replies (see inputLimits), so one new reply makes 3.
        assertEquals(3, row(server, "forumTopics", 4).get("replyNum").getAsInt());
        // The reply is stored under the logged-in user 1.
        assertEquals(1, rows(server, "forumReplies", "content", "同意楼上的看法").get(0).get("userId").getAsInt());
    }

    @Test
    public void inputLimits() throws Exception {
        // a reply needs two characters and holds at most 840
        SendTopicActivity reply = open(3, 4);
        type(reply, R.id.lt_sendtioic_content, "好");
        send(reply);
        // A one-character reply is refused, so topic 4 still has only its 2 replies.
        assertEquals(2, rows(server, "forumReplies", "topicId", "4").size());
        assertEquals("回复内容至少需要2个字", ShadowToast.getTextOfLatestToast());
        StringBuilder longText = new StringBuilder();
        for (int i = 0; i < 900; i++) longText.append('字');
        type(reply, R.id.lt_sendtioic_content, longText.toString());
        // 900 characters are typed but 840 are kept, so the field's length limit cuts the text
        // rather than rejecting it.
        assertEquals(840, ((EditText) reply.findViewById(R.id.lt_sendtioic_content)).getText().length());

        // a new topic needs a title of five characters and ten of content, without < > & "
        SendTopicActivity shortTitle = open(1, -1);
        // A 4-character title is under the 5-character minimum, so no category screen opens.
        type(shortTitle, R.id.lt_sendtioic_title, "复习打卡");
        type(shortTitle, R.id.lt_sendtioic_content, "今天复习了长期股权投资");
        assertNull(send(shortTitle));

        SendTopicActivity badTitle = open(1, -1);
        // This title is long enough but contains < and >, so it is refused.
        type(badTitle, R.id.lt_sendtioic_title, "<b>复习打卡</b>");
        type(badTitle, R.id.lt_sendtioic_content, "今天复习了长期股权投资");
        assertNull(send(badTitle));

        SendTopicActivity shortContent = open(1, -1);
        type(shortContent, R.id.lt_sendtioic_title, "复习打卡第一天");
        // 7 characters of content is under the 10-character minimum.
        type(shortContent, R.id.lt_sendtioic_content, "今天复习了股权");
        assertNull(send(shortContent));
        assertEquals("内容至少需要10个字", ShadowToast.getTextOfLatestToast());

        // A 7-character title and 11 characters of content pass both checks.
        SendTopicActivity good = open(1, -1);
        type(good, R.id.lt_sendtioic_title, "复习打卡第一天");
        type(good, R.id.lt_sendtioic_content, "今天复习了长期股权投资");
        // A valid topic is not sent from here; it moves on to category choice and carries its text
        // as extras.
        Intent next = send(good);
        assertNotNull("the category screen should open", next);
        assertEquals(TopicTypeChooseActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("复习打卡第一天", next.getStringExtra("title"));
        assertEquals("今天复习了长期股权投资", next.getStringExtra("content"));
    }
}
