/*
 * Robolectric tests that feed pushed notices straight into JiGuangReceiver, then build
 * AdNotifyActivity and drive its ImportanceNoticeFragment list and its clear-all confirm dialog.
 * One StubServer is started for the whole class, and the push helpers must run before the activity
 * is built so that the stored notices are there when the list loads. The first test also waits,
 * through reflection, for the fragment's server answer before tapping rows. The second test
 * reaches the confirm dialog through the title's icon, and confirmShown returns that dialog as a
 * fragment of the screen.
 */
package com.evdanix.notice.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.evdanix.duiabang.push.JiGuangReceiver;
import com.evdanix.notice.R;
import com.evdanix.notice.utils.NoticeHelper;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import cn.jpush.android.api.JPushInterface;
import stubserver.StubServer;
import unnamed.AppEnvironment;

/**
 * Pushed important notices are listed newest first; a tapped notice opens only while the server holds it, and
 * then its page (the app's receiver of the tap).
 */
@RunWith(RobolectricTestRunner.class)
public class ImportanceNoticeTest {
    /**
     * Shared by both tests; it is started once in startServer and stopped once in stopServer.
     */
    private static StubServer server;

    @BeforeClass
    public static void startServer() {
        // Set as a system property before the server starts, so it is in place before any activity
        // of this class is built.
        System.setProperty(AppEnvironment.ENV_PROPERTY, "127474");
        server = StubServer.start();
        server.useAsProxy();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * Pushes a notice with empty content, which is how 702 in the first test carries no page
     * address.
     */
    private static void push(Application app, int id, String title) throws InterruptedException {
        push(app, id, title, "");
    }

    private static void push(Application app, int id, String title, String content) throws InterruptedException {
        Intent intent = new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED);
        // Every push carries the same fixed fields apart from title, content and id. The id comes
        // back as the notice_id extra of the tap broadcast, which is why the first test expects
        // "701".
        intent.putExtra(JPushInterface.EXTRA_EXTRA, "{\"sku\":1,\"title\":\"" + title + "\",\"image\":\"\","
                + "\"hasContent\":1,\"content\":\"" + content + "\",\"id\":" + id + ",\"endTime\":4102444800000,\"type\":1}");
        // The receiver is called directly, so the notice is handled on this thread rather than
        // through a system broadcast.
        new JiGuangReceiver().onReceive(app, intent);
        Thread.sleep(5);   // distinct receive times, whichever clock the receiver reads
        // Runs the main-looper work the receiver posted before the next push or the activity
        // build.
        ShadowLooper.idleMainLooper(5, TimeUnit.MILLISECONDS);
    }

    @Test
    public void aNoticeTheServerWithdrewShowsAsExpired() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // 701 is pushed first and 702 second, so with newest first 702 takes row 0 and 701 row 1.
        push(app, 701, "报名提醒", "http://www.test.learnhub.example/notice/701");
        push(app, 702, "已撤回的通知");
        List<String> opened = new ArrayList<>();
        // Records the id of each notice whose tap is broadcast locally under the helper's tag;
        // 702's tap must leave it empty.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                opened.add(intent.getStringExtra("notice_id"));
            }
        }, new IntentFilter(NoticeHelper.getInstance().getBroadTag()));

        AdNotifyActivity screen = Robolectric.buildActivity(AdNotifyActivity.class, new Intent(app, AdNotifyActivity.class))
                .setup().get();
        ImportanceNoticeFragment fragment = null;
        // Scans every fragment of the screen; if more than one were an ImportanceNoticeFragment,
        // the last one would win.
        for (androidx.fragment.app.Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof ImportanceNoticeFragment) fragment = (ImportanceNoticeFragment) f;
        }
        assertNotNull(fragment);
        // jpushIds is private, so it is read reflectively; the wait ends once it is no longer
        // null.
        Field ids = ImportanceNoticeFragment.class.getDeclaredField("jpushIds");
        ids.setAccessible(true);
        final ImportanceNoticeFragment shown = fragment;
        duia.duiaapp.login.LoginTestSupport.waitFor("the server's valid ids", () -> {
            try {
                return ids.get(shown) != null;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });

        ListView list = fragment.getView().findViewById(R.id.lv_tab);
        // Two rows, one per push; the next line checks that the later push heads the list.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("已撤回的通知", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_msgtitle)).getText().toString());

        // The row view is built fresh by the adapter and clicked at once, so the click runs
        // whatever handler the adapter sets on it.
        list.getAdapter().getView(0, null, list).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("消息已过期", ShadowToast.getTextOfLatestToast());
        assertTrue(opened.isEmpty());

        // Row 1 is 701, which carries a page address in its content; its tap both broadcasts the
        // id and starts the web page with that address.
        list.getAdapter().getView(1, null, list).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, opened.size());
        assertEquals("701", opened.get(0));
        Intent page = com.evdanix.duiabang.MineTestSupport.started("com.evdanix.duiabang.webivew.WebViewActivity");
        assertEquals("http://www.test.learnhub.example/notice/701", page.getStringExtra("wevViewUrl"));
    }

    /**
     * Taps the title's third child and returns the LoginOutDialog that this adds to the screen,
     * failing the test if none appears.
     */
    private static LoginOutDialog confirmShown(AdNotifyActivity screen) {
        ViewGroup title = screen.findViewById(R.id.notice_list_title);
        title.getChildAt(2).performClick();    // the title's delete icon
        ShadowLooper.idleMainLooper();
        for (androidx.fragment.app.Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof LoginOutDialog) return (LoginOutDialog) f;
        }
        throw new AssertionError("no confirm dialog");
    }

    /** "Clear all" asks first; the left action keeps the notices, the right one empties the table and the list. */
    @Test
    public void clearingAllNoticesAsksFirst() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        push(app, 711, "报名提醒");
        AdNotifyActivity screen = Robolectric.buildActivity(AdNotifyActivity.class, new Intent(app, AdNotifyActivity.class))
                .setup().get();
        // Lets the list load the stored notice before the delete icon is tapped.
        ShadowLooper.idleMainLooper();

        LoginOutDialog dialog = confirmShown(screen);
        assertEquals("是否清空所有通知", ((TextView) dialog.getView().findViewById(R.id.tv_content)).getText().toString());
        dialog.getView().findViewById(R.id.tv_action_left).performClick();
        ShadowLooper.idleMainLooper();
        // One row is still in the notice table after the left action, the one pushed above.
        assertEquals(1, NoticeHelper.getInstance().getDao(app).loadAll().size());

        // The dialog is looked up again through the icon before the right action is tried.
        dialog = confirmShown(screen);
        dialog.getView().findViewById(R.id.tv_action_right).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(NoticeHelper.getInstance().getDao(app).loadAll().isEmpty());
        // With the table empty the list view is hidden rather than shown empty.
        assertEquals(View.GONE, screen.findViewById(R.id.lv_tab).getVisibility());
    }
}
