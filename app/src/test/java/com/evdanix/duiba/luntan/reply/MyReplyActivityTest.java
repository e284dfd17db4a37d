/*
 * Runs the "my replies" screen against the stub server with user 1 logged in. A reply from user 2
 * is posted through the forum HTTP API, then the screen is built and its list polled until three
 * rows show. The title bar's clear button is tapped and its confirmation accepted. The test then
 * checks that the server hides every reply to user 1 and that the list empties.
 */
package com.evdanix.duiba.luntan.reply;

import com.evdanix.duiabang.MineTestSupport;
import static com.evdanix.duiba.luntan.ForumTestSupport.rows;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;

import android.app.AlertDialog;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.duiba.R;
import com.evdanix.duiba.luntan.ForumTestSupport;
import com.evdanix.duiba.luntan.http.ForumHttpServer;
import com.google.gson.JsonObject;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import duia.duiaapp.login.LoginTestSupport;
import stubserver.StubServer;

/** My replies: the replies others left to the user are listed; "clear" empties the list on the server too. */
@RunWith(RobolectricTestRunner.class)
public class MyReplyActivityTest {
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

    @Test
    public void listsRepliesToMeAndClearsThem() throws Exception {
        // user 2 answers user 1's topic from another device
        ForumHttpServer.Companion.getForumHttpApi().replyTopic(2, 4, 0, 0, "同意楼主", 0).blockingFirst();
        // MineFragment starts it with a plain intent
        MyReplyActivity a = Robolectric.buildActivity(MyReplyActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.fragment_mine_reply_rv);
        // Three rows: the replies already in the fresh store plus the one just posted by user 2.
        LoginTestSupport.waitFor("the three replies user 2 left on user 1's topic",
                () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        // RecyclerView creates no row views until it is measured and laid out, so showsText would
        // find nothing. The width is fixed at 1080 and the height is left unbounded so every row
        // gets laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        // A row joins the replier's name and the reply text with a full-width colon.
        assertTrue("the row shows who answered and what", ForumTestSupport.showsText(list, "学员B：同意楼主"));

        // one tap on "clear" (shown in the title bar) asks for confirmation
        android.widget.TextView clear = a.findViewById(R.id.tvRightText);
        // The button must show the text 清空, be visible and have a width, so merely being present
        // in the layout is not enough.
        assertTrue("清空 shows", "清空".contentEquals(clear.getText()) && clear.isShown() && clear.getWidth() > 0);
        clear.performClick();
        ShadowLooper.idleMainLooper();
        // The cast expects the confirmation to be a framework AlertDialog; any other dialog type
        // fails here.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull("no confirmation asked", confirm);
        // Accepting the dialog is what sends the clear request.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // Replies are flagged rather than deleted, so every reply addressed to user 1 must carry
        // hiddenForReceiver. If no such rows existed, the check would pass at once.
        LoginTestSupport.waitFor("replies hidden on the server", () -> {
            for (JsonObject r : rows(server, "forumReplies", "toUserId", "1")) {
                if (!r.has("hiddenForReceiver")) return false;
            }
            return true;
        });
        // An emptied list may show as an adapter with no items or as no adapter at all; both
        // count.
        LoginTestSupport.waitFor("list emptied", () -> list.getAdapter() == null || list.getAdapter().getItemCount() == 0);
    }
}
