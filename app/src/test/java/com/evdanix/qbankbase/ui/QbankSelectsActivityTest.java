/*
 * Starts the option-layout demo activity and checks that its QbankSelectLayout holds five option
 * views, the third containing the given text, then takes the controller through its full
 * lifecycle.
 */
package com.evdanix.qbankbase.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.evdanix.qbankbase.R;
import com.evdanix.qbankbase.view.QbankSelectLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The option-layout demo: its five options are laid out as answer choices. */
@RunWith(RobolectricTestRunner.class)
public class QbankSelectsActivityTest {
    @Test
    public void showsTheFiveDemoOptions() {
        ActivityController<QbankSelectsActivity> c = Robolectric.buildActivity(QbankSelectsActivity.class).setup();
        QbankSelectLayout layout = c.get().findViewById(R.id.qbank_selectlayout);
        assertEquals(5, layout.getChildCount());
        // Child 2 is the third option; the cast assumes the option views are TextViews.
        assertTrue(((TextView) layout.getChildAt(2)).getText().toString().contains("成吉思汗"));
        c.pause().stop().destroy();
    }
}
