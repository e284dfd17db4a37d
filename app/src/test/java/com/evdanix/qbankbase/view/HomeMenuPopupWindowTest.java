/*
 * Builds the home's more-menu popup on a bare activity with no signed-in user and taps its
 * qbank_home_pop_wrong_ll entry. It then checks that a dialog whose message contains the sign-in
 * text is showing and that the host started no activity.
 */
package com.evdanix.qbankbase.view;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import duia.duiaapp.login.core.helper.LoginUserInfoHelper;

import com.evdanix.qbankbase.R;
import com.evdanix.qbankbasebundle.Entrance;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The question bank home's "more" menu: its entries need a signed-in user. */
@RunWith(RobolectricTestRunner.class)
public class HomeMenuPopupWindowTest {
    @Test
    public void aSignedOutTapOnAnEntryAsksToSignIn() {
        LoginUserInfoHelper.getInstance().resetUserInfo();
        Entrance.initEnv();   // the question bank takes the app's user: none
        // A plain AppCompatActivity is enough as the host window for the popup.
        AppCompatActivity home = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        HomeMenuPopupWindow menu = new HomeMenuPopupWindow(home, home.getWindow());
        menu.getContentView().findViewById(R.id.qbank_home_pop_wrong_ll).performClick();
        // Idles the main looper so the dialog posted by the click is showing before it is read.
        ShadowLooper.idleMainLooper();

        Dialog asked = ShadowDialog.getLatestDialog();
        assertTrue(asked.isShowing());
        assertTrue(((TextView) asked.findViewById(android.R.id.message)).getText().toString().contains("登录"));
        // getNextStartedActivity returns null when the host started nothing.
        assertNull("no list opens", shadowOf(home).getNextStartedActivity());
    }
}
