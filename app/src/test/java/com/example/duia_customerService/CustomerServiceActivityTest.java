/*
 * Opens the customer-service chat the way the launcher does. The launcher call records a started
 * intent, the test builds the activity from that intent, and it then polls the main looper until
 * the stub server's greeting fills the list. The tests tap a greeting option by its text and check
 * the answer rows and the consultation the server stores. They also tap the title row's close
 * button. With no user logged in, they catch the login hand-off through a replaced jump callback
 * and resume after a login event. The launcher's jump callback is a shared singleton, so open
 * saves it and close restores it.
 */
package com.example.duia_customerService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.duiabang.MineTestSupport;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import duia.duiaapp.login.ui.userlogin.login.event.LoginInSuccessMsg;
import stubserver.StubServer;
import unnamed.CustomerServiceLauncher;

/** The customer-service chat, opened as the app's customer-service launch opens it, against the stand-in's chat. */
@RunWith(RobolectricTestRunner.class)
public class CustomerServiceActivityTest {
    private static StubServer server;
    private ActivityController<CustomerServiceActivity> controller;
    /**
     * Holds the jump callback that was in place before open, so close can put it back and a test's
     * replacement does not leak into later tests.
     */
    private CustomerServiceLauncher.JumpCallback before;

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
        // The controller is null when a test failed before open built the activity.
        if (controller != null) controller.pause().stop().destroy();
        CustomerServiceLauncher.getInstance().setJumCallBack(before);
    }

    private RecyclerView open() throws Exception {
        before = CustomerServiceLauncher.getInstance().getJumCallBack();
        CustomerServiceLauncher.startCustomerServiceActivity(RuntimeEnvironment.getApplication(), 3, "home", "r_zxrk_homerobot", "学习顾问");
        // Under Robolectric the launcher's start is recorded rather than run, so the recorded
        // intent is built into a live activity on the next line.
        Intent intent = MineTestSupport.started(CustomerServiceActivity.class.getName());
        assertNotNull(intent);
        controller = Robolectric.buildActivity(CustomerServiceActivity.class, intent).setup();
        RecyclerView rows = controller.get().findViewById(R.id.main_recyclerview);
        // The greeting arrives from the server on another thread and is posted back to the main
        // thread, so the list is polled until its single greeting row exists.
        MineTestSupport.waitFor("the chat's greeting", () -> rows.getAdapter().getItemCount() == 1);
        return rows;
    }

    private static View row(RecyclerView rows, int i) {
        // Rows have no view holders until the list is measured and laid out. A fixed 1080 px width
        // with unbounded height lays out the rows, so findViewHolderForAdapterPosition can find
        // them.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        rows.layout(0, 0, 1080, rows.getMeasuredHeight());
        return rows.findViewHolderForAdapterPosition(i).itemView;
    }

    private static void tapOption(RecyclerView rows, String text) {
        ViewGroup greeting = (ViewGroup) row(rows, 0);
        // The options are TextViews among the greeting row's children, and every one whose text
        // matches is clicked.
        for (int i = 0; i < greeting.getChildCount(); i++) {
            View v = greeting.getChildAt(i);
            if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) v.performClick();
        }
        // The click handlers post the answer to the main looper, and idling runs them before the
        // caller counts rows.
        ShadowLooper.idleMainLooper();
    }

    private static JsonObject consultation(long chatId) {
        // Scans the stored consultations for the chat id and returns null when none has been
        // stored yet, which is what waitFor polls on.
        for (JsonElement e : server.store().getArray("csConsultations")) {
            if (e.getAsJsonObject().get("chatId").getAsLong() == chatId) return e.getAsJsonObject();
        }
        return null;
    }

    @Test
    public void choosingAnOptionShowsItsAnswerAndRecordsTheConsultation() throws Exception {
        RecyclerView rows = open();
        assertEquals("学习顾问", ((TextView) controller.get().findViewById(R.id.tv_title)).getText().toString());
        tapOption(rows, "考试时间");
        // Three rows: the greeting, the chosen option and its answer.
        assertEquals(3, rows.getAdapter().getItemCount());
        assertEquals("考试在每年五月。", ((TextView) ((ViewGroup) row(rows, 2)).getChildAt(0)).getText().toString());
        MineTestSupport.waitFor("consultation stored", () -> consultation(9001) != null);
        // The consultation stores the tapped option's id as a one-element array, and the scene
        // given to the launcher.
        assertEquals("[31]", consultation(9001).get("optionIds").toString());
        assertEquals("home", consultation(9001).get("scene").getAsString());
    }

    /** A tap on the close of the screen's own title row closes the chat (no window bar takes it). */
    @Test
    public void aTapOnTheCloseClosesTheChat() throws Exception {
        open();
        MineTestSupport.tapCentre(controller.get(), controller.get().findViewById(R.id.close));
        assertTrue("the close did not close the chat", controller.get().isFinishing());
    }

    @Test
    public void anAnswerForUsersWaitsForTheLoginHandOff() throws Exception {
        Bundle[] handedOver = new Bundle[1];
        // With no one logged in, an option that needs a user hands off to login instead of
        // answering.
        duia.duiaapp.login.core.helper.LoginUserInfoHelper.getInstance().resetUserInfo();
        RecyclerView rows = open();
        // The replacement is installed after open saved the original, so close restores the
        // original.
        CustomerServiceLauncher.getInstance().setJumCallBack(new CustomerServiceLauncher.JumpCallback() {
            public void jumH5(Context context, String url) { }
            public void jumStudyMiniProgram(Context context, String path, String miniName) { }
            public void jumMiniProgram(Context context, String path, int skuid) { }
            public void login(Bundle bundle) { handedOver[0] = bundle; }
        });
        tapOption(rows, "我的课程");
        assertNotNull(handedOver[0]);
        assertEquals("9001", handedOver[0].getString("chatId"));
        assertEquals("32", handedOver[0].getString("optionIds"));
        assertEquals("the choice only, no answer yet", 2, rows.getAdapter().getItemCount());

        org.greenrobot.eventbus.EventBus.getDefault().post(new LoginInSuccessMsg());
        // Pausing and resuming runs the activity's resume path after the login event. The held
        // answer then appears, which brings the list to three rows.
        controller.pause().resume();
        ShadowLooper.idleMainLooper();
        assertEquals(3, rows.getAdapter().getItemCount());
        assertNull("nothing uploaded for another chat", consultation(1));
    }
}
