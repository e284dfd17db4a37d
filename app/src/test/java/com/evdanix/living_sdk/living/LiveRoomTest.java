/*
 * Opens the live room and its replay the way the app's lists do, through AppUtils and
 * HomeAppUtils. Each test takes the intent Robolectric recorded and builds the activity from it,
 * against a local server started once for the class and reset before each test. The tests drive
 * the room's chat, consult button, video controls, answer circles and screen turns. They then read
 * results back from the views, from the player's sent chats or from the reports the server stored.
 * waitFor polls while draining the main looper for up to ten seconds, and report finds a stored
 * report by its kind.
 */
package com.evdanix.living_sdk.living;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.common.cache.disk.util.ImageCache;
import com.evdanix.bang.utils.AppUtils;
import com.evdanix.bang.utils.HomeAppUtils;
import com.evdanix.duiba.base_core.global.config.SkuHelper;
import com.evdanix.duiabang.MineTestSupport;
import com.evdanix.living_sdk.R;
import com.evdanix.living_sdk.living.chat.PublicChatManager;
import com.evdanix.onlineconfig.api.OnlineConfigAgent;
import com.evdanix.openlive.bean.OpenLive;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.MVPModelCallbacks;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import duia.duiaapp.login.core.helper.LoginUserInfoHelper;
import duia.duiaapp.login.core.model.UserInfoEntity;
import duia.duiaapp.login.ui.userlogin.login.atlast.LoginUserInfoManage;
import duia.duiaapp.login.ui.userlogin.login.presenter.LoginMsgModel;
import duia.living.sdk.living.play.view.LivingActivity;
import stubserver.StubServer;
import unnamed.AppEnvironment;

/** Live room and replay, opened the way the home lists open them, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() {
        System.setProperty(AppEnvironment.ENV_PROPERTY, "127474");
        server = StubServer.start();
        server.useAsProxy();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * Reset before each test so the lookups of reports and study takes see only this test's data,
     * and edits to users or onlineConfig do not carry over.
     */
    @Before
    public void resetStore() {
        server.store().reset();
    }

    /**
     * Builds live 1001 with fixed millisecond times; only the state varies, and the tests pass 1
     * for the live room and 2 for the replay.
     */
    private static OpenLive live(int states) {
        OpenLive live = new OpenLive();
        live.setId(1001);
        live.setLiveId("L1001");
        live.setTitle("考前直播");
        live.setStartTime("4102444800000");
        live.setEndTime("4102448400000");
        live.setOperatorCompany(1);
        live.setAuthorityUserId("1");
        live.setStates(states);
        return live;
    }

    @Test
    public void publicLiveOpensTheRoomWithTheServersChatWordsAndReportsTheTimeOnLeaving() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The name is written before the jump, so it is stored when the room is built.
        app.getSharedPreferences("NAME_SHARED", Context.MODE_PRIVATE).edit().putString("name", "学员A").commit();
        AppUtils.jumpToliving(app, AppUtils.conver2Bundle(live(1), app));

        Intent next = shadowOf(app).getNextStartedActivity();
        // The jump only records an intent; its target class is checked before the room is built
        // from that same intent.
        assertEquals(LivingActivity.class.getName(), next.getComponent().getClassName());
        LivingActivity room = Robolectric.buildActivity(LivingActivity.class, next).setup().get();
        assertEquals("L1001", room.Urladdress);
        // No user is logged in here, so the room is not entered as VIP, in contrast to the VIP
        // test below.
        assertFalse(room.realVip);
        // The sensitive-word list is fetched asynchronously and cached in ImageCache under
        // sensitiveString; its words come from the server's data.
        waitFor(() -> ImageCache.get(app).get("sensitiveString") != null);
        assertTrue(ImageCache.get(app).get("sensitiveString").contains("刷单"));

        room.onBackPressed();
        // Leaving with back posts a liveEntity report whose liveId must be the live's 1001.
        waitFor(() -> report("liveEntity") != null);
        assertEquals("1001", report("liveEntity").get("liveId").getAsString());
    }

    @Test
    public void aVipOfTheSubjectEntersTheRoomAsVip() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Adds SKU 1 to the first server user's VIP SKUs; SKU 1 is also made current below, so
        // that user, once logged in, is a VIP of the chosen subject.
        server.store().write(root -> root.getAsJsonArray("users").get(0).getAsJsonObject()
                .getAsJsonArray("vipSkus").add(1));
        SkuHelper.SKU_ID_CURRENT = 1;   // the subject chosen on the guide screen
        login("13800000001", "pass1234");
        // The logout runs in finally, so later tests start as a guest even when the assertion
        // fails.
        try {
            LivingActivity room = openRoom(app);
            assertTrue(room.realVip);
        } finally {
            LoginUserInfoHelper.getInstance().resetUserInfo();
        }
    }

    @Test
    public void bothConsultButtonsAskTheHostForItsCustomerService() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The consultant value is written under key 4 of the server's online config, refreshed
        // into the agent and awaited, so the agent already returns "4" when the button is clicked.
        server.store().write(root -> root.getAsJsonObject("onlineConfig").getAsJsonObject("4")
                .addProperty("learning_consultant", "4"));
        OnlineConfigAgent.getInstance().updateOnlineConfig(app);
        waitFor(() -> "4".equals(OnlineConfigAgent.getInstance().getConfigParams(app, "learning_consultant")));
        LivingActivity room = openRoom(app);

        ((LivingSDKActivity) room).clickLivingQQ();   // the chat bar's button and the leave dialog's "咨询老师"
        // Runs the work the click posted, so the customer-service activity's start is recorded
        // before it is read.
        ShadowLooper.idleMainLooper();
        assertEquals("com.example.duia_customerService.CustomerServiceActivity",
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aChatMessageGoesThroughTheLivePlayerWithTheSensitiveWordsMasked() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LivingActivity room = openRoom(app);
        waitFor(() -> ImageCache.get(app).get("sensitiveString") != null);
        layOut(room);   // lays out the tabs, so the chat tab is made
        // In the chat fragment's view, the third child is the input bar; the bar's first child is
        // the text field and its second is the send button.
        ViewGroup bar = (ViewGroup) ((ViewGroup) room.chatFragment.getView()).getChildAt(2);

        ((EditText) bar.getChildAt(0)).setText("有人刷单吗");
        bar.getChildAt(1).performClick();
        ShadowLooper.idleMainLooper();
        // The player receives the masked text and the public chat keeps it with the 我： prefix, so
        // the masking happens before the text reaches either one.
        assertEquals(Collections.singletonList("有人**吗"), room.getCastPlayer().getPublicChats());
        assertTrue(PublicChatManager.getIns().getMsgs().contains("我：有人**吗"));

        // the tab's view made again, as paging away and back does: each message is listed once
        room.chatFragment.getParentFragmentManager().beginTransaction().detach(room.chatFragment).commitNow();
        // Detaching and attaching rebuilds the fragment's view; the count check below fails if the
        // rebuilt list appends the stored messages a second time.
        room.chatFragment.getParentFragmentManager().beginTransaction().attach(room.chatFragment).commitNow();
        ListView list = (ListView) ((ViewGroup) room.chatFragment.getView()).getChildAt(0);
        assertEquals(PublicChatManager.getIns().getMsgs().size(), list.getAdapter().getCount());
    }

    @Test
    public void aTapOnTheVideoShowsBackAndFullScreenAndASecondHidesThem() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LivingActivity room = openRoom(app);
        waitFor(() -> room.living_loading_bg.getVisibility() == View.GONE);   // joined: hidenIcon has run
        layOut(room);
        // Once joined, back and full screen start hidden until the video is tapped.
        assertFalse(room.living_back.isShown());
        assertFalse(room.living_full_screen.isShown());

        // The first tap on the controller shows both buttons, the tap on full screen requests
        // landscape, and a second tap on the controller hides both buttons again.
        MineTestSupport.tapCentre(room, room.controller);
        assertTrue(room.living_back.isShown());
        assertTrue(room.living_full_screen.isShown());
        MineTestSupport.tapCentre(room, room.living_full_screen);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, room.getRequestedOrientation());
        MineTestSupport.tapCentre(room, room.controller);
        assertFalse(room.living_back.isShown());
        assertFalse(room.living_full_screen.isShown());
    }

    @Test
    public void theNewestChatRowAndTheInputShowAroundTheAnswerCircles() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LivingActivity room = openRoom(app);
        waitFor(() -> ImageCache.get(app).get("sensitiveString") != null);
        // showKou12(true, false) shows the answer circles before the layout, so the list's end and
        // the input are placed around them.
        room.showKou12(true, false);
        layOut(room);
        ViewGroup chat = (ViewGroup) room.chatFragment.getView();
        ViewGroup bar = (ViewGroup) chat.getChildAt(2);
        bar.getLayoutParams().height = (int) (48 * app.getResources().getDisplayMetrics().density);   // as a device's fonts draw it (the host's measure 61)
        for (int i = 1; i <= 40; i++) {   // enough rows to fill the list
            ((EditText) bar.getChildAt(0)).setText(String.valueOf(i));
            bar.getChildAt(1).performClick();
        }
        // Runs the sends posted on the looper, then lays the window out again so the 40 new rows
        // take their places before positions are read.
        ShadowLooper.idleMainLooper();
        layOut(room);

        ViewGroup list = (ViewGroup) chat.getChildAt(0);
        // The list's last child is its bottom visible row, which must be the newest message, 我：40.
        android.widget.TextView newest = (android.widget.TextView) list.getChildAt(list.getChildCount() - 1);
        assertEquals("我：40", newest.getText().toString());
        View kou2 = room.findViewById(R.id.img_kou2);
        int[] row = new int[2];
        int[] kou = new int[2];
        // Window coordinates of the newest row, the second circle and the input; index 1 holds the
        // top edge used in the comparisons below.
        int[] input = new int[2];
        newest.getLocationInWindow(row);
        kou2.getLocationInWindow(kou);
        bar.getChildAt(0).getLocationInWindow(input);
        assertTrue(row[1] + newest.getHeight() <= kou[1]);   // the list's padded end, whatever the row's lines
        assertTrue(kou[1] + kou2.getHeight() <= input[1]);   // the answer circles leave the chat hint uncovered
    }

    @Test
    public void afterFullScreenAndBackTheRoomKeepsItsChatAndEachCircleSends() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The controller is kept, unlike in openRoom, because the screen turns below rebuild the
        // activity and controller.get() then returns the new instance.
        ActivityController<LivingActivity> controller = openRoomController(app);
        LivingActivity room = controller.get();
        waitFor(() -> room.living_loading_bg.getVisibility() == View.GONE
                && ImageCache.get(app).get("sensitiveString") != null);
        layOut(room);
        ViewGroup bar = (ViewGroup) ((ViewGroup) room.chatFragment.getView()).getChildAt(2);
        ((EditText) bar.getChildAt(0)).setText("老师好");
        bar.getChildAt(1).performClick();
        ShadowLooper.idleMainLooper();

        // Each turn taps full screen, switches the qualifiers and applies the configuration
        // change; the second turn returns to portrait.
        turnWithTheFullScreenButton(controller, "+land");
        turnWithTheFullScreenButton(controller, "+port");
        LivingActivity after = controller.get();   // the room the user sees now
        after.showKou12(true, false);   // a question's answer circles
        layOut(after);
        // Each circle tap is expected to send its number as a chat message, which is why 1 and 2
        // follow 老师好 in the checks below.
        MineTestSupport.tapCentre(after, after.findViewById(R.id.img_kou1));
        MineTestSupport.tapCentre(after, after.findViewById(R.id.img_kou2));
        ShadowLooper.idleMainLooper();

        assertTrue(after.chatFragment.isAdded());   // the pager shows the room's own chat
        ListView list = (ListView) ((ViewGroup) after.chatFragment.getView()).getChildAt(0);
        List<Object> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) rows.add(list.getAdapter().getItem(i));
        // Only the list's last three rows are compared, since it may hold earlier rows; the
        // player's sent chats must be exactly these three, so nothing was lost or sent twice
        // across the turns.
        assertEquals(Arrays.asList("我：老师好", "我：1", "我：2"), rows.subList(rows.size() - 3, rows.size()));
        assertEquals(Arrays.asList("老师好", "1", "2"), after.getCastPlayer().getPublicChats());
    }

    /** Taps 全屏 (its tap through the window is aTapOnTheVideo…'s) and turns the screen as the device does. */
    private static void turnWithTheFullScreenButton(ActivityController<LivingActivity> controller, String turn) {
        // performClick runs the button's handler directly, so the orientation is switched
        // separately by the qualifiers and configurationChange.
        controller.get().living_full_screen.performClick();
        RuntimeEnvironment.setQualifiers(turn);
        controller.configurationChange();
    }

    /** Opens the public live as the home list does, as the student 学员A, and builds the room it starts. */
    private static LivingActivity openRoom(Application app) {
        return openRoomController(app).get();
    }

    /** openRoom's room with its controller, for a test that turns the screen. */
    private static ActivityController<LivingActivity> openRoomController(Application app) {
        // The name is stored before the jump as the live list would have it. setup runs the room
        // through its start, so it is ready when returned.
        app.getSharedPreferences("NAME_SHARED", Context.MODE_PRIVATE).edit().putString("name", "学员A").commit();
        AppUtils.jumpToliving(app, AppUtils.conver2Bundle(live(1), app));
        return Robolectric.buildActivity(LivingActivity.class, shadowOf(app).getNextStartedActivity()).setup();
    }

    /** Lays the room's window out on a 1080x1920 screen. */
    private static void layOut(android.app.Activity room) {
        // The decor view is measured and laid out so every view in the window gets real sizes and
        // positions for the isShown, location and tap checks.
        View decor = room.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
    }

    /** Logs in through the login screen's own model and success step. */
    static void login(String mobile, String password) throws InterruptedException {
        // An array holds the user so the anonymous callback can set it; onError and onException
        // leave it null, and waitFor then fails after its timeout.
        final UserInfoEntity[] user = new UserInfoEntity[1];
        new LoginMsgModel().passWordLogin(mobile, password, new MVPModelCallbacks<UserInfoEntity>() {
            @Override
            public void onSuccess(UserInfoEntity entity) {
                user[0] = entity;
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onException(BaseModel model) {
            }
        });
        waitFor(() -> user[0] != null);
        LoginUserInfoManage.getInstance().setUserInfo(null, user[0]);
        ShadowLooper.idleMainLooper();   // the login's broadcast is taken while the user is set
    }

    @Test
    public void replayFromTheLiveListPlaysTheRecordingAndReportsTheWatchTime() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        login("13800000001", "pass1234");
        try {
            // The jump itself runs while logged in; the logout in finally leaves later tests as
            // guests even if the jump throws.
            HomeAppUtils.jump2Reply(app, live(2));
        } finally {
            LoginUserInfoHelper.getInstance().resetUserInfo();
        }

        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(RecordPlayActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<RecordPlayActivity> controller = Robolectric.buildActivity(RecordPlayActivity.class, next).setup();
        RecordPlayActivity replay = controller.get();
        ShadowLooper.idleMainLooper();
        // getRecordPlay must return a replay after setup and a looper drain.
        assertNotNull(RecordPlayActivity.getRecordPlay());

        replay.onBackPressed();
        controller.pause().stop().destroy();   // the system destroys the finished replay
        // Waits for all three results: the online-time report, the watch-time report and at least
        // one study take.
        waitFor(() -> report("recordOnlineTime") != null && report("watchTime") != null
                && !server.store().getArray("livingStudyTakes").isEmpty());
        Thread.sleep(1000);   // time for a repeated report to arrive
        ShadowLooper.idleMainLooper();
        // Counts watchTime reports; one leave must produce exactly one, so a report repeated on
        // back and on destroy fails this check.
        int watchTimes = 0;
        for (JsonElement e : server.store().getArray("livingReports")) {
            if ("watchTime".equals(e.getAsJsonObject().get("kind").getAsString())) watchTimes++;
        }
        assertEquals("one watch-time report for one leave", 1, watchTimes);
        assertEquals("1001", report("recordOnlineTime").get("classId").getAsString());
        assertEquals("1", report("recordOnlineTime").get("studentId").getAsString());
        assertEquals("1001", report("watchTime").get("liveId").getAsString());
        JsonObject take = server.store().getArray("livingStudyTakes").get(0).getAsJsonObject();
        assertEquals("1", take.get("type").getAsString());
        assertEquals("1", take.get("studentId").getAsString());
    }

    @Test
    public void theReplaysBackReturnsToPortraitInLandscapeAndLeavesInPortrait() throws Exception {
        // In landscape, back requests portrait and keeps the replay open; in portrait, the same
        // button finishes it. Each half opens its own replay after switching the qualifiers.
        RuntimeEnvironment.setQualifiers("+land");
        RecordPlayActivity replay = openReplayAndShowItsControls();
        MineTestSupport.tapCentre(replay, replay.living_back);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, replay.getRequestedOrientation());
        assertFalse(replay.isFinishing());

        RuntimeEnvironment.setQualifiers("+port");
        replay = openReplayAndShowItsControls();
        MineTestSupport.tapCentre(replay, replay.living_back);
        assertTrue(replay.isFinishing());
    }

    /** Opens the replay from the live list, lays it out and taps the video once. */
    private static RecordPlayActivity openReplayAndShowItsControls() {
        // No login is done here, so the replay is opened as a guest.
        Application app = RuntimeEnvironment.getApplication();
        HomeAppUtils.jump2Reply(app, live(2));
        RecordPlayActivity replay = Robolectric.buildActivity(RecordPlayActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        layOut(replay);
        // One tap on the controller shows the back button, which is checked before the replay is
        // returned for the back tap.
        MineTestSupport.tapCentre(replay, replay.controller);
        assertTrue(replay.living_back.isShown());
        return replay;
    }

    /**
     * Returns the first stored report of the given kind, or null when none has arrived; each
     * stored entry is read through its kind field.
     */
    static JsonObject report(String kind) {
        for (JsonElement e : server.store().getArray("livingReports")) {
            if (kind.equals(e.getAsJsonObject().get("kind").getAsString())) return e.getAsJsonObject();
        }
        return null;
    }

    /**
     * Polls every 50 ms, draining the main looper so posted callbacks run, until the condition
     * holds or ten seconds pass; the final assert fails the test if it never held.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }
}
