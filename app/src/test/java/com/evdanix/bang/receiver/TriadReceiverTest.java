/*
 * Tests the three-in-one card against the stub server. Some tests build broadcasts the way the
 * card builds them, and some use the card made by RecommendTriadAdapter; each is checked by what
 * it stores on the server, posts on RxBus or starts. send wraps a JSON string under a given key
 * inside a bundle stored under THREE_IN_ONE_BUNDLE_NAME. live and booked read the server's store.
 * The server is shared by the whole class, and the two feed-card tests undo their SKU or login
 * change in finally blocks.
 */
package com.evdanix.bang.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evdanix.bang.entity.bean.TriadLivingBean;
import com.evdanix.bang.ui.home.adapter.RecommendTriadAdapter;
import com.evdanix.duiabang.MineTestSupport;
import com.evdanix.duiba.base_core.global.config.SkuHelper;
import com.evdanix.duiba.luntan.topicdetail.view.TopicDetailActivity;
import com.evdanix.duiavideomiddle.record.UploadServiceManager;
import com.evdanix.video.VideoPlayActivity;
import com.evdanix.videotransfer.entity.VideoCustomController;
import com.evdanix.opencourse.info.OpenCourseDetailActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import duia.duiaapp.login.core.helper.LoginUserInfoHelper;
import io.reactivex.disposables.Disposable;
import stubserver.StubServer;
import unnamed.RxBus;

/** The three-in-one card's broadcasts, from the home feed's card or sent as the card sends them, reach TriadReceiver through the manifest. */
@RunWith(RobolectricTestRunner.class)
public class TriadReceiverTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = MineTestSupport.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * setPackage limits delivery to this app's own receivers; the JSON sits one bundle deep, under
     * its key inside the THREE_IN_ONE_BUNDLE_NAME bundle.
     */
    private static void send(String action, String key, String json) {
        Application app = RuntimeEnvironment.getApplication();
        Bundle bundle = new Bundle();
        bundle.putString(key, json);
        app.sendBroadcast(new Intent(action).setPackage(app.getPackageName()).putExtra("THREE_IN_ONE_BUNDLE_NAME", bundle));
    }

    /**
     * Scans the store's "lives" array for a matching numeric id and returns that entry, or null
     * when no entry matches.
     */
    private static JsonObject live(int id) {
        for (JsonElement e : server.store().getArray("lives")) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) return e.getAsJsonObject();
        }
        return null;
    }

    /**
     * True only when a single "homeLiveBookings" entry matches both the live id and the user id; a
     * store that has no such key yet counts as not booked.
     */
    private static boolean booked(int liveId, int userId) {
        JsonElement bookings = server.store().read(root -> root.get("homeLiveBookings"));
        if (bookings == null) return false;
        for (JsonElement e : bookings.getAsJsonArray()) {
            JsonObject b = e.getAsJsonObject();
            if (b.get("id").getAsInt() == liveId && b.get("userId").getAsInt() == userId) return true;
        }
        return false;
    }

    /**
     * Depth first: a TextView's text is added before its children's, and children are visited in
     * index order.
     */
    private static void texts(View view, List<String> out) {
        if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        }
    }

    @Test
    public void bookingTheCardsPublicClassIsStoredAndAnnounced() throws Exception {
        MineTestSupport.login("13800000001", "pass1234");
        List<TriadLivingBean> got = new ArrayList<>();
        // The subscription is made before sending so the announcement cannot be missed, and it is
        // disposed in finally even if an assertion fails.
        Disposable d = RxBus.getDefault().toObservable(TriadLivingBean.class).subscribe(got::add);
        try {
            send("THREE_IN_ONE_PUBLIC_CLASS_JUMP", "THREE_IN_ONE_PUBLIC_CLASS_DATA", live(1001).toString());
            MineTestSupport.waitFor("booking announced", () -> !got.isEmpty());
            // The announcement must carry count 3 and id 1001, and the server must hold a booking
            // of live 1001 for user id 1.
            assertEquals(3, got.get(0).getNum());
            assertEquals(1001L, got.get(0).getId());
            assertTrue(booked(1001, 1));
        } finally {
            d.dispose();
        }
    }

    @Test
    public void feedCardShowsTheSkusPublicClassAndATapOpensItsDetail() throws Exception {
        LoginUserInfoHelper.getInstance().resetUserInfo();    // a signed-out user: the class is not booked
        // A non-zero SKU is set before the card is built; it is put back to 0 in finally so later
        // tests see the default.
        SkuHelper.SKU_ID_CURRENT = 1;
        try {
            // The holder is built with a bare FrameLayout as parent instead of a RecyclerView. The
            // test uses child 1 of the card as the public-class cell and child 0 as the study
            // record.
            ViewGroup card = new RecommendTriadAdapter().onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0)
                    .itemView.findViewById(com.evdanix.bang.R.id.three_in_one_view);
            TextView publicClass = (TextView) card.getChildAt(1);
            // The click waits until the cell reads 考前直播, so the tap goes to a filled cell.
            MineTestSupport.waitFor("the card's public class", () -> "考前直播".contentEquals(publicClass.getText()));
            publicClass.performClick();
        } finally {
            SkuHelper.SKU_ID_CURRENT = 0;
        }
        // Read after the finally block, with the SKU already reset; the detail page is then built
        // from the exact intent the tap started.
        Intent intent = MineTestSupport.started(OpenCourseDetailActivity.class.getName());
        assertNotNull(intent);
        ActivityController<OpenCourseDetailActivity> controller = Robolectric.buildActivity(OpenCourseDetailActivity.class, intent).setup();
        List<String> shown = new ArrayList<>();
        texts(controller.get().findViewById(android.R.id.content), shown);
        // Both the class title and 预约 must be on the page; the full list of texts is the failure
        // message.
        assertTrue(shown.toString(), shown.contains("考前直播") && shown.contains("预约"));
        controller.pause().stop().destroy();
    }

    @Test
    public void feedCardsStudyRecordPlaysTheLastWatchedLesson() throws Exception {
        MineTestSupport.login("13800000001", "pass1234");
        try {
            // Seeds a watch record for course 820, lecture 8202, titled 会计要素, before the card is
            // built so the record cell has something to show.
            UploadServiceManager.getUploadManager(RuntimeEnvironment.getApplication()).saveUploadVideoData(820, 8202L, 30, 15000, 0, 2, "会计要素", 0, "");
            ViewGroup card = new RecommendTriadAdapter().onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0)
                    .itemView.findViewById(com.evdanix.bang.R.id.three_in_one_view);
            TextView record = (TextView) card.getChildAt(0);
            assertEquals("会计要素", record.getText().toString());
            record.performClick();
        } finally {
            LoginUserInfoHelper.getInstance().resetUserInfo();
        }
        Intent intent = MineTestSupport.started(VideoPlayActivity.class.getName());
        assertNotNull(intent);
        // The played lesson is read from the serialized "controller" extra, which must carry the
        // seeded course and lecture.
        VideoCustomController played = (VideoCustomController) intent.getSerializableExtra("controller");
        assertEquals(820, played.getCourseId());
        assertEquals(8202, played.getLectureId());
    }

    @Test
    public void forumCellOpensTheTopicAtItsComments() {
        // A forum payload for topic 55 with type 2; the opened topic detail must get topicId 55
        // and a from value of 101.
        send("THREE_IN_ONE_DY_JUMP", "THREE_IN_ONE_DY_CLASS_DATA", "{\"id\":55,\"type\":2}");
        Intent intent = MineTestSupport.started(TopicDetailActivity.class.getName());
        assertNotNull(intent);
        assertEquals(55L, intent.getLongExtra("topicId", 0));
        assertEquals(101, intent.getIntExtra("from", 0));
    }
}
