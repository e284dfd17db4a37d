/*
 * Drives MainActivity against the stub server. The drawer's SKU list must match the number of
 * server skus whose appType equals the app's. The bottom tabs must each select themselves and show
 * one fragment. Back must be pressed twice before the screen finishes. A last-shown day kept in
 * shared preferences, together with a per-process flag, decides when the review prompt is queued.
 * Every screen is opened through open, which records its controller so that closeMains can pause,
 * stop and destroy it after each test.
 */
package com.evdanix.duiabang.mainpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.bang.ui.home.HomeFragment;
import com.evdanix.bang.ui.learn.StudyFragment;
import com.evdanix.bang.ui.me.MeFragment;
import com.evdanix.duiabang.view.GiveHaoPingDialogFragment;

import com.google.gson.JsonElement;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import stubserver.StubServer;
import unnamed.AppEnvironment;

/**
 * The main screen starts and its drawer lists the exam subjects (SKUs) the server has for this app;
 * the bottom tabs switch the shown tab; back twice in a row leaves; coming back to it queues the
 * review prompt at most once in seven days.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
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

    @Test
    public void drawerListsTheServersSkus() throws Exception {
        // Counted from the server's own list, so the expected size follows the store's data.
        int expected = 0;
        for (JsonElement sku : server.store().getArray("skus")) {
            if (sku.getAsJsonObject().get("appType").getAsInt() == AppEnvironment.getAppType()) expected++;
        }
        MainActivity activity = open().get();
        RecyclerView skus = activity.findViewById(com.evdanix.duiba.R.id.main_skuselect);
        long deadline = System.currentTimeMillis() + 10_000;
        // The list loads asynchronously. The loop idles the looper and polls for up to 10 s, until
        // the adapter exists and holds the expected count.
        while ((skus.getAdapter() == null || skus.getAdapter().getItemCount() != expected)
                && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertNotNull(skus.getAdapter());
        assertEquals(expected, skus.getAdapter().getItemCount());
    }

    @Test
    public void bottomTabsSwitchTheShownTab() {
        MainActivity activity = open().get();
        View home = activity.findViewById(com.evdanix.duiba.R.id.rl_home);
        View learn = activity.findViewById(com.evdanix.duiba.R.id.rl_learn);
        View mine = activity.findViewById(com.evdanix.duiba.R.id.rl_mine);
        // Home is the tab selected on start.
        assertTrue(home.isSelected());
        assertTrue(shown(activity) instanceof HomeFragment);

        learn.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(learn.isSelected());
        assertFalse(home.isSelected());
        assertTrue(shown(activity) instanceof StudyFragment);

        mine.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(mine.isSelected());
        assertTrue(shown(activity) instanceof MeFragment);

        home.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(home.isSelected());
        assertTrue(shown(activity) instanceof HomeFragment);
    }

    @Test
    public void backTwiceInARowLeaves() {
        MainActivity activity = open().get();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first press is consumed and the screen stays open. A second press right after
        // finishes it.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertFalse("the first back only warns", activity.isFinishing());
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void reviewPromptIsQueuedOnReturnAtMostOnceInSevenDays() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = app.getSharedPreferences("base_core_share", Context.MODE_PRIVATE);
        // The stored version code is set to the installed one, so only the date decides whether
        // the prompt is due.
        int versionCode = (int) app.getPackageManager().getPackageInfo(app.getPackageName(), 0).getLongVersionCode();
        // Days are handled as yyyyMMdd integers. Subtracting 3 works mid-month, for example day
        // part 15 gives 12. Early in a month the result is not a real day, so the week-old value
        // is computed with Calendar.
        int today = Integer.parseInt(new SimpleDateFormat("yyyyMMdd", Locale.ROOT).format(new Date()));
        Calendar sevenDaysAgo = Calendar.getInstance();
        sevenDaysAgo.add(Calendar.DAY_OF_MONTH, -7);   // a real date also early in a month (today - 7 is not)
        int weekAgo = Integer.parseInt(new SimpleDateFormat("yyyyMMdd", Locale.ROOT).format(sevenDaysAgo.getTime()));
        String lastShown = GiveHaoPingDialogFragment.PreferenceKeys.getLAST_SHOW_HAO_PING_DIALOG_DATA();
        prefs.edit().putInt(GiveHaoPingDialogFragment.PreferenceKeys.getLAST_SHOW_HAO_PING_DIALOG_VERSION_CODE(), versionCode)
                .putInt(lastShown, today - 3).commit();
        // Clears the per-process flag, so this process counts as not having queued the prompt yet.
        GiveHaoPingDialogFragment.PreferenceKeys.setCURRENT_PROCESS_IS_OPENED(false);

        ActivityController<MainActivity> main = open();
        // Pause followed by resume counts as returning to the screen, which is when the prompt
        // check runs.
        main.pause().resume();
        assertEquals("shown 3 days ago: not again", today - 3, prefs.getInt(lastShown, 0));
        assertFalse(GiveHaoPingDialogFragment.PreferenceKeys.getCURRENT_PROCESS_IS_OPENED());

        prefs.edit().putInt(lastShown, weekAgo).commit();
        main.pause().resume();
        // With a seven-day-old date, returning queues the prompt, stores today's day and sets the
        // process flag.
        assertEquals("7 days later it is queued again", today, prefs.getInt(lastShown, 0));
        assertTrue(GiveHaoPingDialogFragment.PreferenceKeys.getCURRENT_PROCESS_IS_OPENED());

        // The date is old enough again, but the flag set above stops a second prompt in this
        // process, so the stored day stays as it was.
        prefs.edit().putInt(lastShown, weekAgo).commit();
        main.pause().resume();
        assertEquals("once per process", weekAgo, prefs.getInt(lastShown, 0));
    }

    /**
     * Every controller opened through open(), kept so closeMains can shut each one down.
     */
    private final java.util.List<ActivityController<MainActivity>> opened = new java.util.ArrayList<>();

    /** Screens left open would keep their pop-up queue entries and event subscriptions for later tests. */
    @org.junit.After
    public void closeMains() {
        for (ActivityController<MainActivity> main : opened) main.pause().stop().destroy();
        opened.clear();
    }

    private ActivityController<MainActivity> open() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        opened.add(main);
        return main;
    }

    private static Fragment shown(MainActivity activity) {
        Fragment visible = null;
        for (Fragment tab : activity.getSupportFragmentManager().getFragments()) {
            if (tab.isVisible()) {
                // Only one tab fragment may be visible at a time. A second visible one fails here.
                assertNull("one tab at a time", visible);
                visible = tab;
            }
        }
        return visible;
    }
}
