/*
 * Runs the me-tab screens under Robolectric against a StubServer shared by the class and checks
 * their effects on stored state: settings switches and logout, profile fields chosen through the
 * screen's pickers, the password change, the star-to-points exchange and the avatar upload.
 * Screens are built either directly or through startedFromMeTab, and pickers are reached by
 * reflection through field. Results are read back from the store's account records, shared
 * preferences and the login singleton. Each test logs in with one of two accounts before it opens
 * any screen.
 */
package com.evdanix.duiabang.mainpage.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.evdanix.bang.utils.HomeAppUtils;
import com.evdanix.duiabang.MineTestSupport;
import com.evdanix.duiabang.mainpage.StartsChangeJiFenActivity;
import com.evdanix.duiabang.mainpage.mine.personInfo.head.NickNameActivity;
import com.evdanix.duiabang.mainpage.mine.personInfo.head.PersonalInfoActivity;
import com.evdanix.duiabang.mainpage.mine.personInfo.head.ShowAndEditPersonHeadActivity;
import com.evdanix.duiabang.mainpage.mine.personInfo.nickname.PassWordActivity;
import com.evdanix.duiabang.mainpage.mine.setting.SettingActivity;
import com.evdanix.duiba.R;
import com.evdanix.duiba.base_core.global.config.UserHelper;
import com.google.gson.JsonObject;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Calendar;

import duia.duiaapp.login.core.helper.LoginUserInfoHelper;
import stubserver.StubServer;
import unnamed.UrlUtilsKt;

/** The me-tab screens: settings persist, profile and password edits reach the server's store. */
@RunWith(RobolectricTestRunner.class)
public class MineScreensTest {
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
     * Runs the given jump against a bare FragmentActivity, picks up the intent it started for the
     * screen's class by name and builds that screen from it, failing with the screen's simple name
     * when no intent was found.
     */
    private static <T extends android.app.Activity> T startedFromMeTab(java.util.function.Consumer<FragmentActivity> jump, Class<T> screen) {
        FragmentActivity me = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        jump.accept(me);
        Intent intent = MineTestSupport.started(screen.getName());
        assertNotNull(screen.getSimpleName() + " not started", intent);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @SuppressWarnings("unchecked")
    private static <T> T field(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return (T) f.get(owner);
    }

    @Test
    public void settingsSwitchesPersistAndLogoutEndsTheSession() throws Exception {
        MineTestSupport.login("13800000001", "pass1234");
        SettingActivity settings = startedFromMeTab(HomeAppUtils::jumpSettingActivity, SettingActivity.class);
        // Clicks the auto-cache and push rows; the state the first click leaves is read back below
        // rather than assumed.
        settings.findViewById(R.id.activity_mine_setting_auto_catch_rl).performClick();
        settings.findViewById(R.id.activity_mine_setting_cpush_rl).performClick();
        ShadowLooper.idleMainLooper();
        boolean autoCache = settings.isStartCache();
        // A second SettingActivity built with no intent must read the same auto-cache value, which
        // shows the value was stored and not only held by the first instance.
        SettingActivity reopened = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals(autoCache, reopened.isStartCache());
        // The default passed is the opposite of the expected value, so this assert holds only if
        // the key was actually written.
        assertEquals(autoCache, RuntimeEnvironment.getApplication().getSharedPreferences("base_core_share", Context.MODE_PRIVATE)
                .getBoolean("is_start_cache", !autoCache));
        // With a default of true, reading false here needs a stored false under cpush_state_catch.
        assertFalse(unnamed.CacheStore.getInstance().getBoolean("cpush_state_catch", true));

        reopened.findViewById(R.id.rl_logout).performClick();
        // Logout asks for confirmation; the latest dialog is taken as that AlertDialog, and its
        // positive button confirms.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(LoginUserInfoHelper.getInstance().isLogin());
        assertEquals(0, UserHelper.INSTANCE.getUSERID());
    }

    @Test
    public void profileEditsReachTheStore() throws Exception {
        MineTestSupport.login("13800000001", "pass1234");
        PersonalInfoActivity info = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
        // The account number is shown masked, keeping the first three and last four digits.
        assertEquals("138****0001", ((TextView) info.findViewById(R.id.activity_mine_persionInfo_count_tv)).getText().toString());

        info.findViewById(R.id.activity_mine_persionInfo_sex_rl).performClick();
        OptionsPickerView<?> sex = field(info, "sexPicker");
        assertTrue(sex.isShowing());
        // Selects option 1 and returns it as a user's confirm would; the store's account 1 must
        // then hold that choice under sex.
        sex.setSelectOptions(1);
        sex.returnData();
        MineTestSupport.waitFor("sex stored", () -> MineTestSupport.account(server, 1).has("sex"));
        assertEquals("女", MineTestSupport.account(server, 1).get("sex").getAsString());

        info.findViewById(R.id.activity_mine_persionInfo_birthday_rl).performClick();
        TimePickerView birthday = field(info, "timePicker");
        Calendar day = Calendar.getInstance();
        // Calendar months count from 0, so MAY is month 4 and the stored text reads 1995-05-04;
        // the same date must also reach the local user info.
        day.set(1995, Calendar.MAY, 4);
        birthday.setDate(day);
        birthday.returnData();
        MineTestSupport.waitFor("birthday stored", () -> MineTestSupport.account(server, 1).has("birthday"));
        assertEquals("1995-05-04", MineTestSupport.account(server, 1).get("birthday").getAsString());
        assertEquals("1995-05-04", LoginUserInfoHelper.getInstance().getUserInfo().getBirthday());

        // The area picker is opened only after the screen's dataLoaded flag reads true; a failed
        // reflective read counts as not loaded yet.
        MineTestSupport.waitFor("area data", () -> {
            try {
                return (Boolean) field(info, "dataLoaded");
            } catch (Exception e) {
                return false;
            }
        });
        info.findViewById(R.id.activity_mine_persionInfo_area_rl).performClick();
        OptionsPickerView<?> area = field(info, "areaPicker");
        // Indices 2, 1 and 0 pick province, city and district from the loaded area data; the store
        // must receive the three names joined by single spaces.
        area.setSelectOptions(2, 1, 0);
        area.returnData();
        MineTestSupport.waitFor("area stored", () -> MineTestSupport.account(server, 1).has("userAddress"));
        assertEquals("广东省 深圳市 福田区", MineTestSupport.account(server, 1).get("userAddress").getAsString());

        info.findViewById(R.id.activity_mine_persionInfo_name_rl).performClick();
        Intent nick = MineTestSupport.started(NickNameActivity.class.getName());
        NickNameActivity names = Robolectric.buildActivity(NickNameActivity.class, nick).setup().get();
        ((EditText) names.findViewById(R.id.activity_mine_nickname_et)).setText("学霸一号");
        // The nickname screen is built from the intent the name row started, and the new name is
        // saved with the title bar's right-hand text.
        names.findViewById(R.id.tvRightText).performClick();
        MineTestSupport.waitFor("nickname stored", () -> "学霸一号".equals(MineTestSupport.account(server, 1).get("username").getAsString()));
    }

    @Test
    public void passwordChangeNeedsTheOldPassword() throws Exception {
        MineTestSupport.login("13800000002", "word5678");
        PassWordActivity screen = Robolectric.buildActivity(PassWordActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.activity_mine_password_oldpass_tv)).setText("wrong999");
        ((EditText) screen.findViewById(R.id.activity_mine_password_newPass_et)).setText("newpass88");
        ((EditText) screen.findViewById(R.id.activity_mine_password_confirm_et)).setText("newpass88");
        screen.findViewById(R.id.tvRightText).performClick();
        // Waits 2.5 s so the second tap below is not swallowed by the save button's 2 s limit.
        MineTestSupport.idleFor(2500);   // the save button takes one tap per 2 s
        // The stored password is unchanged and the screen is still open, which is how the refusal
        // of the wrong old password shows.
        assertEquals("refused: the old password does not match", "word5678", MineTestSupport.account(server, 2).get("password").getAsString());
        assertFalse(screen.isFinishing());

        ((EditText) screen.findViewById(R.id.activity_mine_password_oldpass_tv)).setText("word5678");
        // Only the old password was corrected; the new and confirm fields still hold newpass88.
        screen.findViewById(R.id.tvRightText).performClick();
        MineTestSupport.waitFor("password changed", () -> "newpass88".equals(MineTestSupport.account(server, 2).get("password").getAsString()));
        MineTestSupport.waitFor("screen closes", screen::isFinishing);
        assertEquals("修改密码成功！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void starsAreExchangedForPointsOnce() throws Exception {
        MineTestSupport.login("13800000001", "pass1234");
        Application app = RuntimeEnvironment.getApplication();
        // commit writes the five stars synchronously, before the screen that reads them is built.
        app.getSharedPreferences("old_tiku", Context.MODE_PRIVATE).edit().putInt("achieved_star_num_1", 5).commit();
        FragmentActivity tab = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        UrlUtilsKt.jumpStartsJiFenActivity(tab);
        StartsChangeJiFenActivity screen = Robolectric.buildActivity(StartsChangeJiFenActivity.class,
                MineTestSupport.started(StartsChangeJiFenActivity.class.getName())).setup().get();
        // Waits until the screen has read the 5 stars before exchanging them; the screen finishing
        // marks the exchange as done.
        MineTestSupport.waitFor("star count", () -> screen.getMOldTiKuAchievedStartNum() == 5);
        screen.findViewById(R.id.learn_startschangejf_btn).performClick();
        MineTestSupport.waitFor("exchanged", screen::isFinishing);
        JsonObject score = server.store().getObject("mineScores").getAsJsonObject("1");
        // After the exchange the store's score sum for account "1" must read 130, and
        // base_core_share must hold starsJifen1 as 1.
        assertEquals("130", score.get("sum").getAsString());
        assertEquals(1, app.getSharedPreferences("base_core_share", Context.MODE_PRIVATE).getInt("starsJifen1", 0));
    }

    @Test
    public void avatarCroppedFromTheAlbumIsUploaded() throws Exception {
        MineTestSupport.login("13800000002", "word5678");
        PersonalInfoActivity info = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
        info.findViewById(R.id.activity_mine_persionInfo_head_rl).performClick();
        Intent open = MineTestSupport.started(ShowAndEditPersonHeadActivity.class.getName());
        assertNotNull("avatar screen not opened", open);
        ShowAndEditPersonHeadActivity head = Robolectric.buildActivity(ShowAndEditPersonHeadActivity.class, open).setup().get();

        // the album answers with a picture; the screen asks the system to crop it into its own file
        java.lang.reflect.Method result = android.app.Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
        // onActivityResult is protected on Activity, so it is called by reflection with request
        // code 1 and a content URI, as the album would answer.
        result.setAccessible(true);
        result.invoke(head, 1, android.app.Activity.RESULT_OK, new Intent().setData(android.net.Uri.parse("content://media/external/images/media/5")));
        // The screen's reaction must be a crop request started for a result; its output extra
        // names the file the crop is to write.
        Intent crop = Shadows.shadowOf(head).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        android.net.Uri out = crop.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        java.io.File cropped = new java.io.File(out.getPath());
        // Creates the folder and writes a few bytes to that file, so there is something to upload
        // when the crop result comes back.
        cropped.getParentFile().mkdirs();
        java.nio.file.Files.write(cropped.toPath(), new byte[] {(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9});

        // Delivers RESULT_OK for the crop request, which sends the screen on to the upload.
        Shadows.shadowOf(head).receiveResult(crop, android.app.Activity.RESULT_OK, new Intent());
        // The upload counts once account 2's picUrl starts with head/2/, and after that the local
        // user's picture must equal it.
        MineTestSupport.waitFor("avatar stored", () -> MineTestSupport.account(server, 2).has("picUrl")
                && MineTestSupport.account(server, 2).get("picUrl").getAsString().startsWith("head/2/"));
        MineTestSupport.waitFor("local user updated", () -> MineTestSupport.account(server, 2).get("picUrl").getAsString()
                .equals(LoginUserInfoHelper.getInstance().getUserPic()));
    }
}
