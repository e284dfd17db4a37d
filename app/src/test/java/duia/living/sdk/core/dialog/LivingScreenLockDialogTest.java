/*
 * Robolectric tests check that a live room's orientation listener follows the device until the
 * screen-lock dialog sets the lock. Each test resets the shared live-room data, builds a landscape
 * FragmentActivity and turns the system's auto-rotation on. The test rotates once, shows the
 * dialog, taps its lock, rotates again and checks the requested orientation did not change, that
 * the callback got the lock state, and that the dialog hides itself within a second.
 */
package duia.living.sdk.core.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.pm.ActivityInfo;
import android.provider.Settings;

import androidx.fragment.app.FragmentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import duia.living.sdk.core.helper.jump.LVDataTransfer;
import duia.living.sdk.core.utils.MyOrientoinListener;

/** Screen-lock dialog and auto-rotation: a new room turns with the device until the lock is set. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class LivingScreenLockDialogTest {
    /**
     * A new host per test, built after the data bean is reset, so no lock state carries over from
     * an earlier test.
     */
    private FragmentActivity activity;

    @Before
    public void newRoom() {
        LVDataTransfer.getInstance().resetDataBean();
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // With auto-rotation on, the listener is allowed to follow the device.
        Settings.System.putInt(activity.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1);
    }

    @After
    public void resetRoom() {
        LVDataTransfer.getInstance().resetDataBean();
    }

    @Test
    public void lockingInTheDialogStopsTheAutoRotation() {
        MyOrientoinListener rotation = new MyOrientoinListener(activity);
        // A 90 degree reading makes the listener request reverse landscape.
        rotation.onOrientationChanged(90);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE, activity.getRequestedOrientation());

        int[] lock = {0};
        LivingScreenLockDialog dialog = LivingScreenLockDialog.Companion.getInstance();
        // The callback stores the dialog's lock state in a one-slot array, since a lambda cannot
        // assign a local.
        dialog.showDialog(activity.getSupportFragmentManager(), state -> lock[0] = state);
        ShadowLooper.idleMainLooper();
        assertTrue(LivingScreenLockDialog.Companion.isShow());
        dialog.getIvDialogScreenLock().performClick();
        // After the lock tap the callback holds 2, and this 270 degree reading no longer changes
        // the requested orientation.
        rotation.onOrientationChanged(270);

        assertEquals(2, lock[0]);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE, activity.getRequestedOrientation());
        // The dialog hides itself after a delay; one second of looper time is enough for it to be
        // gone.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(LivingScreenLockDialog.Companion.isShow());
    }
}
