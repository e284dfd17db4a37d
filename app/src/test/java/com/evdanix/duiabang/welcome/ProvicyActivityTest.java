/*
 * Launches the privacy-first screen, finds the guide dialog by its class-name tag, clicks its
 * agree view, and checks that the welcome screen starts and this screen finishes. A second launch
 * in the same test must then skip the guide and go straight on, so it depends on the agreement the
 * first half stored.
 */
package com.evdanix.duiabang.welcome;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.evdanix.duiabang.MineTestSupport;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import duia.duiaapp.login.core.view.PrivacyGuideDialog;
import stubserver.StubServer;

/** The privacy-first launcher: the guide shows until agreed, then the welcome screen follows. */
@RunWith(RobolectricTestRunner.class)
public class ProvicyActivityTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = MineTestSupport.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void guideShowsUntilAgreedThenWelcomeFollows() {
        ProvicyActivity first = Robolectric.buildActivity(ProvicyActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        // The guide is added with its class name as the tag, so the lookup uses the same string.
        DialogFragment guide = (DialogFragment) first.getSupportFragmentManager()
                .findFragmentByTag(PrivacyGuideDialog.class.getName());
        assertNotNull("privacy guide not shown", guide);
        // Nothing may start before the user agrees.
        assertNull(MineTestSupport.started(WelcomeActivity.class.getName()));

        Dialog dialog = guide.getDialog();
        // When the fragment shows as a dialog, the agree view lives in the dialog's window.
        // Otherwise it lives in the fragment's own view, so both cases are covered.
        View agree = (dialog != null ? dialog.getWindow().getDecorView() : guide.requireView())
                .findViewById(duia.duiaapp.login.R.id.tv_privacy_guide_agree);
        agree.performClick();
        ShadowLooper.idleMainLooper();
        assertNotNull(MineTestSupport.started(WelcomeActivity.class.getName()));
        assertTrue(first.isFinishing());

        // The agreement stored above makes this launch go straight on. Without it the guide would
        // show and nothing would start.
        ProvicyActivity later = Robolectric.buildActivity(ProvicyActivity.class).setup().get();
        assertNotNull("agreed once, the guide is skipped", MineTestSupport.started(WelcomeActivity.class.getName()));
        assertTrue(later.isFinishing());
    }
}
