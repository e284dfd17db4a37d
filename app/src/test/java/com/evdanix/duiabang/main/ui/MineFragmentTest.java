/*
 * Hosts the old mine tab in a bare RxAppCompatActivity and checks what it shows when logged out
 * and when logged in against the stub server. Each test builds its own host. The @After step tears
 * the host down, clears the user id and login state, and resets the server store, so no test sees
 * another test's user. When logged in, the tab must show the account's name, show the points as
 * curSum/sum, and open MyReplyActivity from its reply row.
 */
package com.evdanix.duiabang.main.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.evdanix.duiabang.MineTestSupport;
import com.evdanix.duiabang.receive.LoginSuccessReceive;
import com.evdanix.duiba.R;
import com.evdanix.duiba.base_core.broadcast.LoginSucessBroadCastConfig;
import com.evdanix.duiba.base_core.global.config.UserHelper;
import com.evdanix.duiba.luntan.reply.MyReplyActivity;
import com.google.gson.JsonObject;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import duia.duiaapp.login.LoginTestSupport;
import stubserver.StubServer;

/** The old mine tab, hosted as a main screen hosts a tab: it shows the logged-in user and opens that user's screens. */
@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {
    /** A main screen hosting the tab (the tab's requests bind to an RxAppCompatActivity). */
    public static class Host extends RxAppCompatActivity {
    }

    private static StubServer server;
    /**
     * Built anew in each test. It stays null if a test fails before building it, which close
     * checks for.
     */
    private ActivityController<Host> host;

    @BeforeClass
    public static void startServer() {
        server = MineTestSupport.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @After
    public void close() {
        // Takes the host through pause, stop and destroy, so that its fragment ends before the
        // next test.
        if (host != null) host.pause().stop().destroy();
        UserHelper.INSTANCE.setUSERID(-1);
        LoginTestSupport.resetLoginState();
        // Resets the server store, so data changed by one test's requests does not carry into the
        // next test.
        server.store().reset();
    }

    @Test
    public void loggedOutItShowsNoUser() {
        host = Robolectric.buildActivity(Host.class).setup();
        MineFragment mine = new MineFragment();
        // commitNow attaches the fragment at once, so its view exists when it is read on the next
        // line.
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, mine).commitNow();
        // With no user logged in, the nickname text is empty.
        assertEquals("", ((TextView) mine.requireView().findViewById(R.id.mine_fragment_nickname_tv)).getText().toString());
    }

    @Test
    public void showsTheLoggedInUserAndOpensHisReplies() throws Exception {
        MineTestSupport.login("13800000001", "pass1234");
        // the login module announces the login; the app's receiver sets the session
        new LoginSuccessReceive().onReceive(RuntimeEnvironment.getApplication(),
                new Intent(LoginSucessBroadCastConfig.INSTANCE.getLOGIN_SUCESS()));
        // Account 1 is the one the login above matches. It supplies the expected name.
        JsonObject account = MineTestSupport.account(server, 1);
        host = Robolectric.buildActivity(Host.class).setup();
        MineFragment mine = new MineFragment();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, mine).commitNow();
        View root = mine.requireView();
        TextView name = root.findViewById(R.id.mine_fragment_nickname_tv);
        TextView score = root.findViewById(R.id.mine_fragment_score_task_tv);
        // The points come from the server. The score view becomes visible once they are set, so
        // waiting on visibility avoids reading text that is still empty.
        MineTestSupport.waitFor("the user's points", () -> score.getVisibility() == View.VISIBLE);

        assertEquals(account.get("username").getAsString(), name.getText().toString());
        JsonObject points = server.store().getObject("mineScores").getAsJsonObject("1");
        // The expected text is curSum, a slash, then sum. For curSum 3 and sum 10 that is "3/10".
        assertEquals(points.get("curSum").getAsString() + "/" + points.get("sum").getAsString(), score.getText().toString());

        root.findViewById(R.id.mine_fragment_reply_rl).performClick();
        assertNotNull("my replies open", MineTestSupport.started(MyReplyActivity.class.getName()));
    }
}
