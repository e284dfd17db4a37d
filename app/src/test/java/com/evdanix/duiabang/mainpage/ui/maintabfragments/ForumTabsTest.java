/*
 * Hosts the exercise and consultation forum tabs one at a time in a plain FragmentActivity and
 * starts each one's SmartRefreshLayout refresh. A test passes once the layout is back in the None
 * state. Both tests share the helper, passing in a fresh tab and the id of its refresh layout, and
 * one StubServer serves them both.
 */
package com.evdanix.duiabang.mainpage.ui.maintabfragments;

import static org.junit.Assert.assertEquals;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.evdanix.duiabang.MineTestSupport;
import com.evdanix.duiba.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServer;

/** The consultation and exercise forum tabs: a pull to refresh reloads the list and ends. */
@RunWith(RobolectricTestRunner.class)
public class ForumTabsTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = MineTestSupport.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private static void pullToRefreshEnds(Fragment tab, int refreshId) throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        // Lets the tab's first load run before the refresh starts, so the refresh does not overlap
        // it.
        ShadowLooper.idleMainLooper();
        SmartRefreshLayout refresh = tab.requireView().findViewById(refreshId);
        // A delay of 0 starts the refresh at once, with no animation delay.
        refresh.autoRefresh(0);
        ShadowLooper.idleMainLooper();
        // The layout returns to None only after the tab ends the refresh, which it does once its
        // reload is answered.
        MineTestSupport.waitFor("refresh answered", () -> refresh.getState() == RefreshState.None);
        assertEquals(RefreshState.None, refresh.getState());
    }

    @Test
    public void exerciseTabRefreshReloadsAndEnds() throws Exception {
        pullToRefreshEnds(new ExerciseFragment(), R.id.ecsercisefragment_srl);
    }

    @Test
    public void consultationTabRefreshReloadsAndEnds() throws Exception {
        pullToRefreshEnds(new ConsultationFragment(), R.id.consultationfragment_srl);
    }
}
