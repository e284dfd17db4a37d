/*
 * Checks the system-class tab against a local StubServer. With SKU 1, the list must hold one item
 * per goods of type 0 plus one more, the banner must be visible, and a tap on the first row must
 * start the web page for that goods. With SKU 2, the banner and its indicator are hidden, and the
 * list holds only an empty-type row. The expected rows are read from the server store's
 * courseGoods array, so the counts follow the stored data rather than fixed numbers.
 */
package com.android.duia.courses.ui;

import com.evdanix.duiabang.MineTestSupport;
import static com.android.duia.courses.CourseTestSupport.tab;
import static com.android.duia.courses.CourseTestSupport.row;
import static com.evdanix.duiabang.MineTestSupport.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.duia.courses.R;
import com.android.duia.courses.adapters.SystemClassAdapter;
import com.evdanix.duiba.base_core.global.config.SkuHelper;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;
import unnamed.AppEnvironment;

/** The system-class tab (in the course tabs' host) lists the SKU's system classes; a tap opens the class's goods page through the course receiver. */
@RunWith(RobolectricTestRunner.class)
public class SystemClassFragmentTest {
    /**
     * Started once for the class; its store is reset before each test.
     */
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        System.setProperty(AppEnvironment.ENV_PROPERTY, "127474");
        server = StubServer.start();
        server.useAsProxy();
    }


    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void chooseSku() {
        server.store().reset();
        // SKU 1 is the default; the second test switches to 2 after this runs.
        SkuHelper.SKU_ID_CURRENT = 1;
    }

    /**
     * Keeps the store's order. The first matching entry is what row 0 of the list must show, both
     * its name and its goods-page id.
     */
    private static List<JsonObject> goods(int skuId, int type) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : server.store().getArray("courseGoods")) {
            JsonObject g = e.getAsJsonObject();
            if (g.get("skuId").getAsInt() == skuId && g.get("type").getAsInt() == type) out.add(g);
        }
        return out;
    }

    @Test
    public void theCourseTabsListTheSystemClassesAndATapOpensTheGoodsPage() throws Exception {
        // SKU 1, type 0: the entries the tab is expected to list as system classes.
        List<JsonObject> expected = goods(1, 0);
        SystemClassFragment fragment = tab(0, SystemClassFragment.class);    // the host loads it: no pull
        RecyclerView list = fragment.requireView().findViewById(R.id.ssx_course_rv);
        // The adapter holds one more item than there are goods, e.g. 3 matching goods give 4
        // items.
        MineTestSupport.waitFor("the class list", () -> list.getAdapter().getItemCount() == expected.size() + 1);
        View banner = fragment.requireView().findViewById(R.id.ssx_course_bn);
        // The banner may become visible after the list fills, so it is awaited separately.
        MineTestSupport.waitFor("the one banner", () -> banner.getVisibility() == View.VISIBLE);
        // Runs the pending layout pass, so the list's measured height is real before it is
        // checked.
        ShadowLooper.idleMainLooper();
        // A height of 0 would mean the banner left the list no space.
        assertTrue("the list has room below the banner", list.getHeight() > 0);
        assertEquals(expected.size() + 1, list.getAdapter().getItemCount());
        // Row 0 is a class row whose title is the first matching goods name, so the one extra item
        // is not at position 0.
        TextView title = row(list, 0).findViewById(R.id.ssx_course_tv_system_class_title);
        assertEquals(expected.get(0).get("name").getAsString(), title.getText().toString());

        // The click goes to the row's background view, which is the target that opens the goods
        // page.
        row(list, 0).findViewById(R.id.ssx_course_v_system_class_bg).performClick();
        Intent started = started("com.evdanix.duiabang.webivew.WebviewNologinActivity");
        assertNotNull(started);
        assertTrue(started.getStringExtra("WebviewNologinActivity:firsturl")
                .contains("c/" + expected.get(0).get("id").getAsInt() + ".html"));
    }

    @Test
    public void aSkuWithoutBannersHidesTheBannerAndShowsTheEmptyRow() throws Exception {
        // Overrides the value set in @Before before the fragment is created; for SKU 2 the tab
        // shows no banner.
        SkuHelper.SKU_ID_CURRENT = 2;
        SystemClassFragment fragment = tab(0, SystemClassFragment.class);
        RecyclerView list = fragment.requireView().findViewById(R.id.ssx_course_rv);
        ((SmartRefreshLayout) fragment.requireView().findViewById(R.id.ssx_course_refresh)).autoRefresh();
        View banner = fragment.requireView().findViewById(R.id.ssx_course_bn);
        // Both conditions are awaited together, because hiding the banner and replacing the list
        // can happen at different moments.
        MineTestSupport.waitFor("the empty list", () -> banner.getVisibility() == View.GONE && list.getAdapter().getItemCount() == 1);
        assertEquals(View.GONE, banner.getVisibility());
        assertEquals(View.GONE, fragment.requireView().findViewById(R.id.ssx_course_indicator).getVisibility());
        assertEquals(1, list.getAdapter().getItemCount());
        // The one remaining item uses the adapter's empty view type, not a class row.
        assertEquals(SystemClassAdapter.VIEW_TYPE_EMPTY, list.getAdapter().getItemViewType(0));
    }
}
