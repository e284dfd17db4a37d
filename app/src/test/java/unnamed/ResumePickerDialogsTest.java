/*
 * Opens the resume sex picker from ResumePickerDialogs on a bare Activity and reads the labels in
 * the first WheelView column. It then taps one, confirms, and checks what DialogDateCallback
 * received and that the dialog closed.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evdanix.tool_core.R;
import com.evdanix.tool_core.view.wheelview.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * The resume sex picker: it lists its choices, and confirming reports the chosen one with the dialog's type.
 */
@RunWith(RobolectricTestRunner.class)
public class ResumePickerDialogsTest {

    @Test
    public void chosenItemReachesCallbackOnConfirm() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        final List<Object> reported = new ArrayList<>();
        ResumePickerDialogs.getInstance().showSexDialog(controller.get(), null, new DialogDateCallback() {
            @Override
            public void getDialogDate(String value, int type) {
                reported.add(value);
                reported.add(type);
            }
        });
        // Runs pending main-looper work so the dialog is showing by the time getLatestDialog is
        // read.
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        WheelView wheel = dialog.findViewById(R.id.wheel_first);
        // The wheel's first child is taken as the column of item views. Each item is a TextView
        // whose text must match getSexDate, in order.
        ViewGroup column = (ViewGroup) wheel.getChildAt(0);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < column.getChildCount(); i++) {
            shown.add(((TextView) column.getChildAt(i)).getText().toString());
        }
        assertEquals(ResumePickerDialogs.getSexDate(), shown);

        // Taps the item at index 2, then confirms; the callback must get that item's text and the
        // type value 12041.
        column.getChildAt(2).performClick();
        dialog.findViewById(R.id.iv_sure).performClick();

        // The callback ran exactly once, adding the value and then the type.
        assertEquals(2, reported.size());
        assertEquals("男", reported.get(0));
        assertEquals(12041, reported.get(1));
        assertFalse(dialog.isShowing());
        controller.pause().stop().destroy();
    }
}
