/*
 * Robolectric test of the mock-contest ranking activity. It loads the activity with a page URL and
 * a classify id, takes the JavaScript bridge registered on its WebView, and calls the bridge's
 * share-data method the way the page's script would, passing ranking JSON built by rows. It then
 * checks whether the share area shows. The static LibConstants.QBANK_MOCK_SHARE switch is changed
 * per case and restored in tearDown.
 */
package com.evdanix.qbankbase.ui.qbanklist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.qbankbase.R;
import com.evdanix.qbankbase.ui.answer.QbankMockRankActivity;
import com.evdanix.qbanklib.api.LibConstants;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * The mock contest's ranking page: the web page given by the caller, whose script hands the ranking to the
 * "mockRankJs" bridge; sharing shows only with ten rows or more and when the app's mock-share switch is on.
 */
@RunWith(RobolectricTestRunner.class)
public class QbankMockRankTest {
    private static final String URL = "https://tiku.api.test.learnhub.example/mock/rank?contestId=7";
    private ActivityController<QbankMockRankActivity> controller;
    /**
     * The static switch is read when the test instance is created, before any test body changes
     * it, so tearDown can restore the value that later tests expect.
     */
    private final boolean shareSwitch = LibConstants.QBANK_MOCK_SHARE;

    @After
    public void tearDown() {
        if (controller != null) controller.pause().stop().destroy();
        LibConstants.QBANK_MOCK_SHARE = shareSwitch;
    }

    /**
     * Builds the bridge's JSON: a title and a "bs" array of n rows with rank i, username "u"+i,
     * time 600, grade 100-i and userId 100+i. For example, rows(2) yields grades 99 and 98 and
     * userIds 101 and 102.
     */
    private static String rows(int n) {
        StringBuilder json = new StringBuilder("{\"name\":\"第7期模考\",\"bs\":[");
        for (int i = 1; i <= n; i++) {
            if (i > 1) json.append(',');
            json.append("{\"rank\":").append(i).append(",\"username\":\"u").append(i)
                    .append("\",\"time\":600,\"grade\":").append(100 - i).append(",\"userId\":").append(100 + i).append('}');
        }
        return json.append("]}").toString();
    }

    /**
     * Builds the activity and assigns it to controller, which replaces any earlier one. It takes
     * the first child of rl_content as the WebView, checks which URL it loaded, and returns the
     * object registered under "mockRankJs".
     */
    private Object bridge() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QbankMockRankActivity.class);
        intent.putExtra("key_web_url", URL);
        intent.putExtra("key_classify_id", "12");
        controller = Robolectric.buildActivity(QbankMockRankActivity.class, intent).setup();
        ViewGroup content = controller.get().findViewById(R.id.rl_content);
        WebView web = (WebView) content.getChildAt(0);
        assertEquals(URL, Shadows.shadowOf(web).getLastLoadedUrl());
        Object js = Shadows.shadowOf(web).getJavascriptInterface("mockRankJs");
        assertNotNull("page bridge not registered", js);
        return js;
    }

    private static void call(Object js, String method, String json) throws Exception {
        // Reflection is used because the bridge is only available as an Object. The main looper is
        // then idled so that UI changes the method posts are applied before the test asserts.
        js.getClass().getMethod(method, String.class).invoke(js, json);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void rankingOfTenRowsIsSharedOnlyWhenTheAppAllowsMockSharing() throws Exception {
        LibConstants.QBANK_MOCK_SHARE = false;
        Object js = bridge();
        View share = controller.get().findViewById(R.id.rl_share);
        call(js, "setMockListShareData", rows(10));
        assertEquals(View.GONE, share.getVisibility());
        // The first activity has to be destroyed here, because the next bridge() call overwrites
        // controller and tearDown only closes the last one.
        controller.pause().stop().destroy();

        LibConstants.QBANK_MOCK_SHARE = true;
        js = bridge();
        share = controller.get().findViewById(R.id.rl_share);
        // Row count is checked before the switch matters here: with sharing allowed, 9 rows still
        // leave the share area hidden, and 10 rows in the next call show it.
        call(js, "setMockListShareData", rows(9));       // fewer than ten rows: nothing to share
        assertEquals(View.GONE, share.getVisibility());
        call(js, "setMockListShareData", rows(10));
        assertEquals(View.VISIBLE, share.getVisibility());
        ViewGroup card = controller.get().findViewById(R.id.fl_share_view_content);
        assertEquals("第7期模考", ((TextView) card.findViewById(R.id.qbank_tv_share_title)).getText().toString());
        // The share card gets the title from the JSON's name and one ranking row per entry in bs.
        assertEquals(10, ((RecyclerView) card.findViewById(R.id.qbank_rv_share_rank)).getAdapter().getItemCount());
    }
}
