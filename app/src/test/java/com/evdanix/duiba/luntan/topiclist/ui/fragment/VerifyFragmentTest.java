/*
 * Tests the phone-check panel of the topic composer. The test marks the store's group as requiring
 * the check, makes it the current group, opens the composer for a new topic and taps the
 * add-picture cell. The stub server then records an SMS code for the user's phone, which code()
 * reads back. A wrong code must show the error view, and the right one must close the panel and
 * leave the number in the server's checked list. close resets the static flags on
 * SendPicVerifyModel and SkuHelper so later tests do not inherit this test's state.
 */
package com.evdanix.duiba.luntan.topiclist.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evdanix.duiba.R;
import com.evdanix.duiba.base_core.global.config.SkuHelper;
import com.evdanix.duiba.luntan.ForumTestSupport;
import com.evdanix.duiba.luntan.sendtopic.ui.activity.SendTopicActivity;
import com.evdanix.duiabang.MineTestSupport;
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

import stubserver.StubServer;
import unnamed.SendPicVerifyModel;

/** Phone check before pictures: in a group that asks for it, the composer's panel sends a code to the user's phone and takes it back. */
@RunWith(RobolectricTestRunner.class)
public class VerifyFragmentTest {
    private static StubServer server;
    /**
     * Stays null if the test fails before building the composer, hence the null check in close.
     */
    private ActivityController<SendTopicActivity> controller;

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
        if (controller != null) controller.pause().stop().destroy();
        // These are static and outlive the activity, so they are put back to their cleared values.
        SendPicVerifyModel.Companion.setSEND_PIC_ALREADY_ACCESS_IS_VALIDATION_PHONE(false);
        SendPicVerifyModel.Companion.setVALIDATA_MOBILE(0);
        SkuHelper.GROUP_ID = 0L;
    }

    @Test
    public void pictureInAGroupWithPhoneCheckAsksForTheCodeSentToTheUser() throws Exception {
        ForumTestSupport.freshStore(server);
        ForumTestSupport.logInUser1();
        // The group whose detail the composer asks for.
        SkuHelper.GROUP_ID = ForumTestSupport.GROUP;
        // the group's detail (duiba/g-gp) asks for a phone check before pictures
        server.store().write(root -> {
            for (com.google.gson.JsonElement sku : root.getAsJsonArray("skus")) {
                // Only the sku whose id equals the current group gets validation 1.
                if (sku.getAsJsonObject().get("id").getAsLong() == ForumTestSupport.GROUP) sku.getAsJsonObject().addProperty("validation", 1);
            }
        });
        // a new topic, as SendTopicIntroActivity opens it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SendTopicActivity.class)
                .putExtra("type", 1).putExtra("isSpecialTopic", false)
                .putExtra("willBeReplyTopicId", -1L).putExtra("willBeReplyReplyId", -1L)
                .putExtra("everyDayPTiNo", 0).putExtra("everyDayPTiId", -1L).putExtra("willBeReplyUserName", (String) null);
        controller = Robolectric.buildActivity(SendTopicActivity.class, intent).setup();
        SendTopicActivity page = controller.get();
        View panel = page.findViewById(R.id.lt_framelayout_verify);
        // Hidden until a picture is attempted.
        assertEquals(View.GONE, panel.getVisibility());

        page.getSlepicFragment().clickAddPicBt();   // the "add picture" cell
        MineTestSupport.waitFor("the code sent to the user's phone",
                () -> code() != null);
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals(ForumTestSupport.MOBILE, ((TextView) page.findViewById(R.id.verifyCode__phone)).getText().toString());

        ((EditText) page.findViewById(R.id.verifyCode__edit)).setText("000000".equals(code()) ? "111111" : "000000");
        // The previous line entered a six-digit value that differs from the stored code: "111111"
        // if the code is "000000", otherwise "000000".
        MineTestSupport.waitFor("the wrong code refused", () -> page.findViewById(R.id.sendCode__error).getVisibility() == View.VISIBLE);

        ((EditText) page.findViewById(R.id.verifyCode__edit)).setText(code());
        // The previous line entered the stored code; once it is accepted the panel hides.
        MineTestSupport.waitFor("the panel closed once checked", () -> panel.getVisibility() == View.GONE);
        assertTrue(server.store().getObject("checkedMobiles").has(ForumTestSupport.MOBILE));
    }

    /**
     * Returns null while smsCodes is absent or has no entry for the test phone, so the wait keeps
     * polling until a code has been sent.
     */
    private static String code() {
        JsonObject codes = server.store().getObject("smsCodes");
        return codes == null || !codes.has(ForumTestSupport.MOBILE) ? null : codes.get(ForumTestSupport.MOBILE).getAsString();
    }
}
