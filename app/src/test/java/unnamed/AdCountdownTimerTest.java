/*
 * Shows a BottomSheetAdDialog on a FragmentActivity and starts AdCountdownTimer on a label. It
 * then advances the paused main-looper clock to check the label text and the moment the sheet is
 * dismissed.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.evdanix.duiavideomodule.fragments.dialogfragment.BottomSheetAdDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The video ad sheet's countdown: it counts whole seconds down on the label and closes the sheet after 6 s.
 */
@RunWith(RobolectricTestRunner.class)
public class AdCountdownTimerTest {

    @Test
    public void sheetClosesWhenCountdownEnds() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity activity = controller.get();
        BottomSheetAdDialog dialog = new BottomSheetAdDialog();
        dialog.show(activity.getSupportFragmentManager(), "ad");
        // Runs the pending fragment transaction so the sheet is added before the timer starts.
        ShadowLooper.idleMainLooper();
        TextView label = new TextView(activity);
        activity.setContentView(label);

        new AdCountdownTimer(label, dialog).start();
        // At 3.5 s the label shows 3 seconds left and the sheet is still added.
        ShadowLooper.idleMainLooper(3500, TimeUnit.MILLISECONDS);
        assertTrue(dialog.isAdded());
        assertEquals("3s后自动关闭", label.getText().toString());

        // At 6.5 s in all the sheet is gone, while the label keeps its last text, 1 s rather than
        // 0.
        ShadowLooper.idleMainLooper(3000, TimeUnit.MILLISECONDS);
        assertFalse(dialog.isAdded());
        assertEquals("1s后自动关闭", label.getText().toString());
        // Takes the activity through its remaining lifecycle so the shown sheet is torn down with
        // it.
        controller.pause().stop().destroy();
    }
}
