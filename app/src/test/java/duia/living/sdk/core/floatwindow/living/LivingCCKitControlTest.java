/*
 * Drives the shared LivingCCKitControl singleton through a shown float window whose stream has
 * ended. It then advances Robolectric's paused main-looper clock to check when the close timer
 * fires. The @After step removes and releases the window, since both tests reuse the same object.
 */
package duia.living.sdk.core.floatwindow.living;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The live-room float window closes 10 minutes after the stream ends, unless the stream comes back. */
@RunWith(RobolectricTestRunner.class)
public class LivingCCKitControlTest {
    /**
     * INSTANCE is one object for every test, so a window or timer left by one test would carry
     * into the next without closeWindow.
     */
    private final LivingCCKitControl control = LivingCCKitControl.INSTANCE;

    @After
    public void closeWindow() {
        control.removeFloat();
        control.release();
    }

    private void showWindowOfEndedStream() {
        control.init();
        control.showFloat(control.getCcLivePlayerView());
        assertTrue(control.isShow());
        // A null end argument is enough to arm the close timer, as the next assertion checks.
        control.playerEnd(null);
        assertNotNull(control.getMCloseTimer());
    }

    @Test
    public void theWindowClosesTenMinutesAfterTheStreamEnds() {
        showWindowOfEndedStream();

        // Nine minutes plus 61 seconds passes the ten-minute mark by one second; at nine minutes
        // the window must still be open.
        ShadowLooper.idleMainLooper(9, TimeUnit.MINUTES);
        assertTrue(control.isShow());
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);

        assertFalse(control.isShow());
        assertFalse(control.isOpenFloat());
        assertNull(control.getMCloseTimer());
    }

    @Test
    public void aStreamThatComesBackKeepsTheWindowOpen() {
        showWindowOfEndedStream();
        ShadowLooper.idleMainLooper(5, TimeUnit.MINUTES);

        // Restarting at minute five must cancel the timer, so idling eleven more minutes (sixteen
        // in all) still leaves the window shown.
        control.playerStart();
        ShadowLooper.idleMainLooper(11, TimeUnit.MINUTES);

        assertTrue(control.isShow());
    }
}
