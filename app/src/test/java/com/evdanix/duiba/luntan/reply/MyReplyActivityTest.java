package com.evdanix.duiba.luntan.reply;

import com.evdanix.duiabang.MineTestSupport;
import static com.evdanix.duiba.luntan.ForumTestSupport.rows;
import static org.junit.Assert.assertNotNull;

import android.content.DialogInterface;

import android.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.duiba.R;
import com.evdanix.duiba.luntan.ForumTestSupport;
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

/** J8 my replies: the replies others left to the user are listed; "clear" empties the list on the server too. */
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
        // MineFragment starts it with a plain intent
        MyReplyActivity a = Robolectric.buildActivity(MyReplyActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.fragment_mine_reply_rv);
        LoginTestSupport.waitFor("the two replies user 2 left on user 1's topic",
                () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);

        // the first tap on "clear" arms it, the second asks for confirmation
        a.findViewById(R.id.tvRightText).performClick();
        ShadowLooper.idleMainLooper();
        a.findViewById(R.id.tvRightText).performClick();
        ShadowLooper.idleMainLooper();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull("no confirmation asked", confirm);
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        LoginTestSupport.waitFor("replies hidden on the server", () -> {
            for (JsonObject r : rows(server, "forumReplies", "toUserId", "1")) {
                if (!r.has("hiddenForReceiver")) return false;
            }
            return true;
        });
        LoginTestSupport.waitFor("list emptied", () -> list.getAdapter() == null || list.getAdapter().getItemCount() == 0);
    }
}
