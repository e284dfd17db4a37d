/*
 * Robolectric tests for QbankHistoryActivity, reached the way a user reaches it: log in, open the
 * home through toHomePage, tap the "历年真题" tile, then build the list from the intent that tap
 * started. Each activity's controller is kept in a list that tearDown takes down. setUp and
 * tearDown also reset the server's store, the SKU, the subject, the user and the saved city
 * choice, so one test's choices do not leak into the next. shown reduces the adapter's papers to a
 * compact string that the waits compare against.
 */
package com.evdanix.qbank.ui.list;

import static com.evdanix.duiabang.MineTestSupport.login;
import static com.evdanix.duiabang.MineTestSupport.started;
import static com.evdanix.duiabang.MineTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evdanix.duiabang.MineTestSupport;
import com.evdanix.duiba.base_core.global.config.SkuHelper;
import com.evdanix.qbank.R;
import com.evdanix.qbank.bean.list.PapersEntity;
import com.evdanix.qbank.ui.home.QbankHomeActivity;
import com.evdanix.qbank_transfer.QbankTransferHelper;
import com.google.gson.JsonParser;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import duia.duiaapp.login.core.helper.LoginUserInfoHelper;
import stubserver.StubServer;
import unnamed.AppConfig;
import unnamed.PreferenceStore;

/** Past real papers, opened from the question-bank home's "历年真题" tile. */
@RunWith(RobolectricTestRunner.class)
public class QbankHistoryActivityTest {
    private static StubServer server;
    /**
     * Holds both the home and the history controllers; tearDown destroys them in the order they
     * were opened.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @BeforeClass
    public static void startServer() {
        server = MineTestSupport.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void setUp() {
        server.store().reset();
        SkuHelper.SKU_ID_CURRENT = 1;
        AppConfig.INSTANCE.setSubjectId(11L);
        LoginUserInfoHelper.getInstance().resetUserInfo();
        // Starts each test from the all-cities choice, so the list first shows both papers.
        PreferenceStore.Companion.getInstance("qbank-setting").put("11historyterrainCode", 0);   // all cities
    }

    @After
    public void tearDown() {
        for (ActivityController<?> c : controllers) c.pause().stop().destroy();
        SkuHelper.SKU_ID_CURRENT = 0;
        PreferenceStore.Companion.getInstance("qbank-setting").put("11historyterrainCode", 0);
        // Puts the city name back as well as its code, so a later run starts from the default
        // name.
        PreferenceStore.Companion.getInstance("qbank-setting").put("11historyterrain",
                RuntimeEnvironment.getApplication().getString(R.string.qbank_list_terrain_default));
        LoginUserInfoHelper.getInstance().resetUserInfo();
    }

    /**
     * Depth-first search for the first TextView whose text equals the given text, the view itself
     * included.
     */
    private static View find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Each screen is built from the intent the previous one started, so the extras the history
     * list gets are those the tile sends.
     */
    private QbankHistoryActivity openFromHome() throws Exception {
        login("13800000002", "word5678");
        QbankTransferHelper.toHomePage();
        ActivityController<QbankHomeActivity> home =
                Robolectric.buildActivity(QbankHomeActivity.class, started(QbankHomeActivity.class.getName())).setup();
        controllers.add(home);
        View grid = home.get().findViewById(R.id.qbank_home_gv);
        waitFor("module grid", () -> find(grid, "历年真题") != null);
        find(grid, "历年真题").performClick();
        Intent intent = started(QbankHistoryActivity.class.getName());
        ActivityController<QbankHistoryActivity> history = Robolectric.buildActivity(QbankHistoryActivity.class, intent).setup();
        controllers.add(history);
        return history.get();
    }

    /**
     * Formats each paper as id:state/accuracy, space-separated, so 9001 handed in at 75% reads
     * "9001:100/75".
     */
    private static String shown(QbankHistoryActivity a) {
        StringBuilder out = new StringBuilder();
        for (PapersEntity.Papers p : a.getHistoryAndBetAdapter().getData()) {
            out.append(p.getPaperId()).append(':').append(p.getState()).append('/').append(p.getAccuracy()).append(' ');
        }
        return out.toString().trim();
    }

    @Test
    public void papersShowTheUsersStateAndTheCityFilterNarrowsThem() throws Exception {
        QbankHistoryActivity a = openFromHome();
        waitFor("papers", () -> "9001:100/75 9002:0/0".equals(shown(a)));   // user 2 handed in 9001, 3 of 4 right
        View terrain = a.findViewById(R.id.qbank_fl_history_terrain);
        // The city picker only shows once the cities have arrived.
        waitFor("city picker", () -> terrain.getVisibility() == View.VISIBLE);   // 北京 and 上海
        terrain.performClick();
        PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView cities = (ListView) popup.getContentView();
        // Position 1 of the popup's list is 上海, the second city.
        cities.performItemClick(cities.getAdapter().getView(1, null, cities), 1, 1);   // 上海
        waitFor("上海 only", () -> "9002:0/0".equals(shown(a)));
        assertEquals("上海", ((TextView) a.findViewById(R.id.qbank_tv_history_terrainname)).getText().toString());
        // 上海 is saved under code 2, so the subject's next visit starts on it.
        assertEquals(2, PreferenceStore.Companion.getInstance("qbank-setting").getInt("11historyterrainCode", 0));
    }

    @Test
    public void pullToRefreshReloadsTheUsersStates() throws Exception {
        QbankHistoryActivity a = openFromHome();
        waitFor("papers", () -> "9001:100/75 9002:0/0".equals(shown(a)));
        // Meanwhile user 2 hands in 9002 with its one title wrong.
        server.store().addToArray("qbUserPapers", JsonParser.parseString("{\"userPaperId\":\"5902\",\"userId\":2,"
                + "\"paperId\":\"9002\",\"paperType\":3,\"state\":100,\"createTime\":1700003000000,"
                + "\"submitTime\":1700003100000,\"usedTime\":60,\"answers\":{\"105\":{\"state\":1}}}"));
        ((SmartRefreshLayout) a.findViewById(R.id.qbank_srl_betandhistroy)).autoRefresh();
        // 9002 now shows state 100, and with its one title wrong, 0 of 1 gives an accuracy of 0.
        waitFor("refreshed", () -> "9001:100/75 9002:100/0".equals(shown(a)));
    }
}
