/*
 * Drives the app's broadcast receivers under Robolectric by sending the broadcasts their senders
 * would send, then checks what each receiver leaves behind: the logged-in user and a login event,
 * the consult source fields, a login request passed on over the local broadcast manager, the daily
 * reminder alarm and its notification, and audio routing. One stub server is started for the whole
 * class, so all tests share its data and the static fields of UserHelper and
 * CustomerServiceHelper2. After each send, the test idles the main looper so queued receivers run
 * before any assertion.
 */
package com.evdanix.duiabang.receive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import androidx.fragment.app.FragmentActivity;

import com.bokecc.sskt.base.common.util.CCBroadcastReceiver;
import com.evdanix.duiabang.MineTestSupport;
import com.evdanix.duiabang.mainpage.mine.setting.MesssageSettingActivity;
import com.evdanix.duiba.base_core.eventbus.LoginSuccessEvent;
import com.evdanix.duiba.base_core.global.config.UserHelper;
import com.evdanix.qbank_transfer.QbankTransferConstants;
import com.evdanix.qbankbase.filter.QbankUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;
import unnamed.CustomerServiceHelper2;
import unnamed.PushSettingsManager;

/** The app's own receivers and the daily-practice reminder alarm, reached by their senders' broadcasts. */
@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {
    /**
     * Shared by every test in the class: it is started once in startServer and stopped once in
     * stopServer, so the network calls the receivers make reach it.
     */
    private static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = MineTestSupport.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    public static class Events {
        final List<Object> got = new ArrayList<>();

        @Subscribe
        public void on(LoginSuccessEvent e) {
            got.add(e);
        }
    }

    @Test
    public void loginBroadcastSetsTheSessionAndAnnouncesIt() throws Exception {
        Events events = new Events();
        // Registered before the login so an event posted during it is not missed. The finally
        // block unregisters it so later tests do not keep feeding this instance.
        EventBus.getDefault().register(events);
        try {
            MineTestSupport.login("13800000002", "word5678");
            // Login finishes asynchronously against the stub server, so the test polls until the
            // event arrives before it reads the session fields.
            MineTestSupport.waitFor("login announced", () -> !events.got.isEmpty());
            assertEquals(2, UserHelper.INSTANCE.getUSERID());
            assertFalse("VIP stays off", UserHelper.INSTANCE.getUSER_IS_SKUVIP());
        } finally {
            EventBus.getDefault().unregister(events);
        }
    }

    @Test
    public void questionBankConsultIsCountedUnderItsSource() {
        Application app = RuntimeEnvironment.getApplication();
        // Cleared first so the position assertion can only pass if this broadcast wrote the value,
        // not an earlier test.
        CustomerServiceHelper2.NEWEST_POSITION = "";
        QbankUtils.broadcastOpenConsult(app, "r_tiku_jiucuo");
        // Runs the receiver queued by the broadcast before the static fields are read.
        ShadowLooper.idleMainLooper();
        assertEquals("tiku_index", CustomerServiceHelper2.NEWEST_SCENE);
        assertEquals("r_tiku_jiucuo", CustomerServiceHelper2.NEWEST_POSITION);
    }

    @Test
    public void everydayPrizeAsksTheHostToOpenLoginForALoggedOutUser() {
        FragmentActivity top = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // User id 0 is the logged-out case, in which the prize receiver is expected to ask the
        // host to open login.
        UserHelper.INSTANCE.setUSERID(0);
        // the host's receiver of module login requests (QbankReceiver, type 4) opens the login page
        List<Intent> requests = new ArrayList<>();
        // Listens on the local broadcast manager for the action built from the package name plus
        // the question-bank action suffix, which is where module login requests are expected to
        // arrive.
        LocalBroadcastManager.getInstance(top).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                requests.add(intent);
            }
        }, new IntentFilter(top.getPackageName() + QbankTransferConstants.Companion.getQBANK_ACTION()));
        // setPackage limits the broadcast to this app, so only its own receiver gets it.
        top.sendBroadcast(new Intent(top.getPackageName() + ".everydayprise.showlogindialog").setPackage(top.getPackageName()));
        ShadowLooper.idleMainLooper();
        assertEquals("one login request", 1, requests.size());
        // 0 is the default for a missing extra, so a request without a type fails here instead of
        // passing.
        assertEquals(4, requests.get(0).getIntExtra(QbankTransferConstants.Companion.getQBANK_ACTION_TYPE_KEY(), 0));
    }

    @Test
    public void practiceReminderSwitchSetsTheAlarmAndItsReceiverNotifies() {
        Application app = RuntimeEnvironment.getApplication();
        // Schedules the daily reminder. Robolectric's ShadowAlarmManager records the alarm instead
        // of firing it.
        PushSettingsManager.checkAndStartReciteEveryDayPriseAlert(app);
        ShadowAlarmManager alarms = Shadows.shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertNotNull("reminder alarm not set", alarm);
        // The PendingIntent saved with the alarm is recovered and broadcast by hand, which
        // simulates the alarm going off.
        Intent fired = Shadows.shadowOf(alarm.operation).getSavedIntent();
        app.sendBroadcast(fired);
        ShadowLooper.idleMainLooper();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Looked up by the receiver's own notification id, so no other notification can satisfy
        // the check.
        Notification shown = Shadows.shadowOf(nm).getNotification(unnamed.EverydayPriseAlertReceiver.NOTIFICATION_ID);
        assertNotNull("no reminder shown", shown);
        assertEquals("duiabang.intent.action.EverydayPriseListActivity",
                Shadows.shadowOf(shown.contentIntent).getSavedIntent().getAction());

        // the settings screen's switch turns it off: the alarm goes and a late alarm shows nothing
        MesssageSettingActivity settings = Robolectric.buildActivity(MesssageSettingActivity.class).setup().get();
        // Clicking the exercise switch turns the reminder off. The preference read below defaults
        // to true, so reading false proves the switch wrote it.
        settings.findViewById(com.evdanix.duiba.R.id.activity_mine_message_setting_exercise_sdv).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(app.getSharedPreferences("base_core_share", Context.MODE_PRIVATE)
                .getBoolean(PushSettingsManager.IS_EXERCISE, true));
        assertNull(alarms.peekNextScheduledAlarm());
        // Clearing notifications first means anything seen after the late broadcast could only
        // come from it.
        nm.cancelAll();
        app.sendBroadcast(fired);
        ShadowLooper.idleMainLooper();
        assertTrue(Shadows.shadowOf(nm).getAllNotifications().isEmpty());
    }

    @Test
    public void aScoUpdateWithAWiredHeadsetKeepsTheMicrophoneOn() {
        Application app = RuntimeEnvironment.getApplication();
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // With a wired headset and no Bluetooth headset, the receiver is expected to leave the
        // microphone unmuted and the speakerphone off.
        audio.setWiredHeadsetOn(true);   // kept by ShadowAudioManager; no Bluetooth headset connected
        // the manifest declares the receiver without a filter, so it gets the update addressed to it
        app.sendBroadcast(new Intent(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED)
                .setClassName(app, CCBroadcastReceiver.class.getName()));
        ShadowLooper.idleMainLooper();
        assertFalse("the voice goes out through the headset", audio.isMicrophoneMute());
        assertFalse(audio.isSpeakerphoneOn());
    }
}
