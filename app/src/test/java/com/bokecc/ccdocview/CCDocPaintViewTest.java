/*
 * Exercises CCDocPaintView inside a bare Robolectric activity. It feeds the view page-change and
 * draw events as JSON strings and reads back the script its DocWebView last loaded. The web page's
 * side is played by the test, which takes the JavaScript interface registered as "android" and
 * calls its image-load and trigger callbacks directly. A listener records every DpLoadType the
 * view reports, so a test can check the last stage reached. RoomManager's singleton keeps sent
 * messages and draw history between tests, so tearDown empties both.
 */
package com.bokecc.ccdocview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.bokecc.sskt.base.RoomManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import unnamed.ResultCallback;

/** The document view with drawing: page changes from the room turn the page script, strokes follow the page. */
@RunWith(RobolectricTestRunner.class)
public class CCDocPaintViewTest {
    /**
     * Kept so tearDown can pause, stop and destroy the activity.
     */
    private ActivityController<Activity> host;
    private CCDocPaintView paintView;
    private DocWebView webView;
    /**
     * Calling this bridge's methods imitates the page reporting that a page image finished loading
     * or that an animation step fired.
     */
    private DocWebView.JavascriptBridge bridge;
    /**
     * Holds load types in the order the view reported them; tests read the last one or clear the
     * list first.
     */
    private final List<CCDocPaintView.DpLoadType> loads = new ArrayList<>();

    @Before
    public void setUp() {
        host = Robolectric.buildActivity(Activity.class).setup();
        paintView = new CCDocPaintView(host.get());
        host.get().setContentView(paintView);
        webView = paintView.findViewById(com.example.ccdoclibrary.R.id.docWebView);
        // The interface name "android" must match the name the view registers the bridge under, or
        // this cast gets null.
        bridge = (DocWebView.JavascriptBridge) shadowOf(webView).getJavascriptInterface("android");
        paintView.setDpListener(new CCDocPaintView.DpLoadListener() {
            @Override
            public void onDpLoad(String docId, CCDocPaintView.DpLoadType loadType, int w, int h) {
                loads.add(loadType);
            }
        });
    }

    @After
    public void tearDown() throws Exception {
        // The view is released before the activity is destroyed.
        paintView.release();
        host.pause().stop().destroy();
        RoomManager.getInstance().getSentMessages().clear();
        JSONArray history = RoomManager.getInstance().getDrawHistory();
        while (history.length() > 0) history.remove(0);
    }

    /**
     * Builds a page_change message. receiveTime orders the events, and the url ends in the page
     * number; the assertion on getAllImgUrls shows the view derives each page's image from it,
     * e.g. page 0 of d1 still yields d1/2.jpg at index 2 with totalPage 3.
     */
    private static String pageChange(String docId, int page, long receiveTime) throws Exception {
        JSONObject value = new JSONObject().put("docid", docId).put("fileName", "Lesson").put("totalPage", 3)
                .put("url", "https://docs.example/" + docId + "/" + page + ".jpg").put("page", page)
                .put("width", 800).put("height", 600).put("receiveTime", receiveTime);
        return new JSONObject().put("action", "page_change").put("value", value).toString();
    }

    /**
     * The view posts its script loads to the main looper, so the looper is idled first; the last
     * loaded URL is then the javascript: call.
     */
    private String lastScript() {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(webView).getLastLoadedUrl();
    }

    @Test
    public void pageChangeDuringALoadWaitsAndThenTurnsThePage() throws Exception {
        paintView.setDocHistory(1, pageChange("d1", 0, 100));
        String script = lastScript();
        assertTrue(script, script.startsWith("javascript:pageChange(") && script.contains("\"page\":0"));
        assertEquals("https://docs.example/d1/2.jpg", paintView.getDocInfo().getAllImgUrls().get(2));
        // Until the image load is confirmed through the bridge, the last stage reported is
        // Loading.
        assertEquals(CCDocPaintView.DpLoadType.CCDocLoadTypeLoading, loads.get(loads.size() - 1));

        // Page 1 arrives while page 0 is still loading, so it is held as waiting data and the
        // script still names page 0.
        paintView.receivePageChangeEvent(pageChange("d1", 1, 200));
        assertTrue(paintView.haveWaitingData());
        assertTrue(lastScript().contains("\"page\":0"));

        // Completing page 0 releases the waiting event: the script turns to page 1 and nothing is
        // left waiting.
        bridge.dpImageLoadComplete(0, 0);
        assertTrue(lastScript().contains("\"page\":1"));
        assertFalse(paintView.haveWaitingData());
        assertEquals(1, paintView.getCurrentPage());

        // Only after page 1's own image completes is DrawComplete reported.
        bridge.dpImageLoadComplete(1, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(CCDocPaintView.DpLoadType.CCDocDrawComplete, loads.get(loads.size() - 1));
    }

    @Test
    public void staleOrRepeatedPageChangesAreDropped() throws Exception {
        paintView.setDocHistory(1, pageChange("d1", 2, 500));
        lastScript();
        // Finishes the load of page 2 at time 500, so page 2 at 500 is the shown state the next
        // events are compared with.
        bridge.dpImageLoadComplete(2, 0);
        shadowOf(Looper.getMainLooper()).idle();

        paintView.receivePageChangeEvent(pageChange("d1", 0, 400));   // older than the page shown
        paintView.receivePageChangeEvent(pageChange("d1", 1, 500));   // same time
        assertEquals(2, paintView.getCurrentPage());
        paintView.receivePageChangeEvent(pageChange("d1", 2, 600));   // newer, but the page shown
        assertTrue(lastScript().contains("\"page\":2"));
        // The load stays complete, which shows the repeated page started no new load.
        assertTrue(webView.isLoadComplete());

        // Without this reset, the page 2 event at 700 would be dropped like the one at 600.
        paintView.resetPageChange();
        paintView.receivePageChangeEvent(pageChange("d1", 2, 700));
        lastScript();
        assertFalse("after a reset the same page loads again", webView.isLoadComplete());
    }

    @Test
    public void drawHistoryIsGroupedByDocumentWithoutClearScreens() throws Exception {
        // Five strokes: d1 page 0, d2 page 0, d1 with type 12, one with an empty docid, and d1
        // page 1.
        JSONArray history = RoomManager.getInstance().getDrawHistory();
        history.put(new JSONObject().put("data", new JSONObject().put("docid", "d1").put("page", 0).put("type", 2).toString()));
        history.put(new JSONObject().put("data", new JSONObject().put("docid", "d2").put("page", 0).put("type", 2).toString()));
        history.put(new JSONObject().put("data", new JSONObject().put("docid", "d1").put("page", 0).put("type", 12).toString()));
        history.put(new JSONObject().put("data", new JSONObject().put("docid", "").put("page", 0).put("type", 2).toString()));
        history.put(new JSONObject().put("data", new JSONObject().put("docid", "d1").put("page", 1).put("type", 2).toString()));
        final AtomicReference<HashMap<String, JSONArray>> grouped = new AtomicReference<>();
        // The callback runs before getDrawHistory returns, because the result is read right after.
        CCDocPaintView.getDrawHistory(new ResultCallback<HashMap<String, JSONArray>>() {
            @Override
            public void onSuccess(HashMap<String, JSONArray> data) {
                grouped.set(data);
            }

            @Override
            public void onFailure(int code, String message) {
            }
        });
        // Only d1 and d2 form groups. d1 keeps pages 0 and 1 but not its type 12 entry, and the
        // empty-docid stroke is not kept.
        assertEquals(2, grouped.get().size());
        assertEquals(2, grouped.get().get("d1").length());
        assertEquals(1, grouped.get().get("d2").length());

        paintView.setDocHistory(1, pageChange("d1", 1, 100));
        lastScript();
        bridge.dpImageLoadComplete(1, 0);
        // Loaded while d1 page 1 is shown; getCurrentData is keyed by page, so it holds pages 0
        // and 1 and nothing for page 2.
        paintView.loadHistoryDrawData(grouped.get());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("only d1's strokes, both pages", 2, paintView.getCurrentData().size());
        assertNull(paintView.getCurrentData().get(2));
    }

    @Test
    public void strokesForAnotherPageAreKeptButNotDrawn() throws Exception {
        paintView.setDocHistory(1, pageChange("d1", 0, 100));
        lastScript();
        bridge.dpImageLoadComplete(0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        loads.clear();

        // This form wraps the stroke in value.data. It targets page 1 while page 0 is shown, so it
        // is stored under page 1 and no load stage is reported.
        paintView.receiveDrawEvent(new JSONObject().put("value", new JSONObject().put("data",
                new JSONObject().put("docid", "d1").put("page", 1).put("type", 2))).toString());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(loads.isEmpty());
        assertEquals(1, paintView.getCurrentData().get(1).size());

        // The unwrapped form is also accepted; a stroke for the shown page reports
        // DrawInTimeComplete.
        paintView.receiveDrawEvent(new JSONObject().put("docid", "d1").put("page", 0).put("type", 2).toString());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(CCDocPaintView.DpLoadType.CCDocDrawInTimeComplete, loads.get(0));
    }

    @Test
    public void animationTriggersReachTheRoomOnlyWithThatPermission() throws Exception {
        String trigger = new JSONObject().put("docId", "d1").put("page", 0).put("step", 1).toString();
        // With DRWA permission, a trigger from the page is not forwarded to the room.
        paintView.setStudentPermisson(CCDocPaintView.StudentPermissonType.DRWA);
        bridge.dpTriggerData(trigger);
        assertTrue(RoomManager.getInstance().getSentMessages().isEmpty());

        // TIGGER permission lets the same trigger through as exactly one room message.
        paintView.setStudentPermisson(CCDocPaintView.StudentPermissonType.TIGGER);
        bridge.dpTriggerData(trigger);
        assertEquals(1, RoomManager.getInstance().getSentMessages().size());
        JSONObject sent = new JSONObject(RoomManager.getInstance().getSentMessages().get(0));
        assertEquals("trigger_operate_message", sent.getString("action"));
        // The trigger's docId is sent nested under value.data.
        assertEquals("d1", sent.getJSONObject("value").getJSONObject("data").getString("docId"));
    }
}
