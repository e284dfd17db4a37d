/*
 * Tests the my-posts screen. It starts with a plain intent for logged-in user 1 and waits until
 * the list holds as many rows as the store has topics by user 1. It then deletes the first row
 * through its option sheet and the confirm dialog. The checks read the server store first,
 * expecting topic 4 and its replies to be gone, and then expect the list to be one row shorter.
 * clickText and findText locate the sheet's entries by their visible text.
 */
package com.evdanix.duiba.luntan.topiclist.ui.post;

import com.evdanix.duiabang.MineTestSupport;
import static com.evdanix.duiba.luntan.ForumTestSupport.row;
import static com.evdanix.duiba.luntan.ForumTestSupport.rows;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.duiba.R;
import com.evdanix.duiba.luntan.ForumTestSupport;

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

/** My posts: the user's own topics are listed, and deleting one removes it (with its replies) on the server. */
@RunWith(RobolectricTestRunner.class)
public class MyPostTopicActivityTest {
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
    public void listsOwnPostsAndDeletesOne() throws Exception {
        // MineFragment starts it with a plain intent
        MyPostTopicActivity a = Robolectric.buildActivity(MyPostTopicActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.fragment_mine_post_rv);
        // The expected count comes from the store, so the test holds for however many topics the
        // seed gives user 1.
        int own = rows(server, "forumTopics", "userId", "1").size();
        LoginTestSupport.waitFor("user 1's posts listed", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == own);
        // Measure and lay out at a fixed 480 by 1600 so the RecyclerView binds its rows; without a
        // layout pass findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);

        // The option icon of row 0, which the checks below expect to be topic 4.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.option_ic).performClick();
        ShadowLooper.idleMainLooper();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertNotNull(sheet);
        clickText(sheet.getWindow().getDecorView(), "删除");
        // Idle so the confirm dialog shows; it then becomes the latest dialog, and its positive
        // button confirms the delete.
        ShadowLooper.idleMainLooper();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The delete request is asynchronous, so the test polls the store.
        LoginTestSupport.waitFor("topic 4 deleted on the server", () -> row(server, "forumTopics", 4) == null);
        // The topic's replies must be removed along with it.
        assertTrue(rows(server, "forumReplies", "topicId", "4").isEmpty());
        LoginTestSupport.waitFor("row removed", () -> list.getAdapter().getItemCount() == own - 1);
    }

    /**
     * Fails with the missing text in the message rather than throwing a null pointer on the click.
     */
    private static void clickText(View root, String text) {
        View v = findText(root, text);
        assertNotNull("no '" + text + "' in the sheet", v);
        v.performClick();
    }

    /**
     * Depth-first search for the first TextView whose text equals text exactly; returns null if
     * none matches.
     */
    private static View findText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                View v = findText(g.getChildAt(i), text);
                if (v != null) return v;
            }
        }
        return null;
    }
}
