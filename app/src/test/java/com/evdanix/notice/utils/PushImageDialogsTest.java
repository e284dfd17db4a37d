/*
 * Robolectric tests that show JpushMessageDialog and OtherMessageDialog in a bare FragmentActivity
 * and check, through isAdded and the fragment manager, whether each one stays or goes. The notice
 * helper builds the entity each dialog carries. In every test the looper is idled after show so
 * the dialog's fragment transaction has run before anything is checked.
 */
package com.evdanix.notice.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.evdanix.notice.R;
import com.evdanix.notice.model.JpushMessageEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** A pushed notice's picture pops up; a tap hands the notice on and closes it, a missing GIF never shows. */
@RunWith(RobolectricTestRunner.class)
public class PushImageDialogsTest {

    /**
     * Sets only id, title and image; every other field of the entity keeps its default.
     */
    private static JpushMessageEntity notice(long id, String image) {
        JpushMessageEntity e = new JpushMessageEntity();
        e.setId(id);
        e.setTitle("考试报名");
        e.setImage(image);
        return e;
    }

    @Test
    public void tappingThePictureHandsTheNoticeOnAndCloses() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        JpushMessageEntity entity = notice(31L, "pic/notice.png");
        // The bitmap is handed to the dialog directly, so no image has to be loaded for the
        // picture to show.
        Bitmap bitmap = Bitmap.createBitmap(500, 1000, Bitmap.Config.ARGB_8888);
        // A one-element array lets the lambda record the entity passed to the listener.
        JpushMessageEntity[] tapped = new JpushMessageEntity[1];
        JpushMessageDialog dialog = JpushMessageDialog.getInstance(true, false, Gravity.CENTER, entity, bitmap)
                .setOnClickListener((view, e) -> tapped[0] = e);
        dialog.show(host.getSupportFragmentManager(), null);
        // show commits its transaction asynchronously, so isAdded is true only after this idle.
        ShadowLooper.idleMainLooper();
        assertTrue(dialog.isAdded());

        dialog.getView().findViewById(R.id.dv_message).performClick();
        ShadowLooper.idleMainLooper();
        // The listener receives the very entity given to getInstance, not a copy.
        assertSame(entity, tapped[0]);
        assertFalse(dialog.isAdded());
    }

    @Test
    public void aGifNoticeWhoseFileIsMissingClosesAtOnce() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // This overload takes a file path instead of a bitmap, and the path names a GIF that does
        // not exist.
        JpushMessageDialog dialog = JpushMessageDialog.getInstance(true, false, Gravity.CENTER,
                notice(32L, "pic/notice.gif"), "/nowhere/notice.gif");
        dialog.show(host.getSupportFragmentManager(), null);
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isAdded());
        // The dialog was shown with a null tag, so this also confirms that no untagged fragment is
        // left behind.
        assertNull(host.getSupportFragmentManager().findFragmentByTag(null));
    }

    /** Turned while the picture shows, the screen comes back; the rebuilt dialog has no notice to show and goes. */
    @Test
    public void theScreenSurvivesBeingRecreatedWhileThePictureShows() {
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        JpushMessageDialog.getInstance(true, false, Gravity.CENTER, notice(34L, "pic/notice.png"),
                Bitmap.createBitmap(500, 1000, Bitmap.Config.ARGB_8888)).show(host.get().getSupportFragmentManager(), "notice");
        ShadowLooper.idleMainLooper();
        // recreate destroys the activity and builds a new one, and the fragment manager rebuilds
        // the tagged dialog without the entity it was given.
        host.recreate();
        ShadowLooper.idleMainLooper();
        assertNull(host.get().getSupportFragmentManager().findFragmentByTag("notice"));
    }

    @Test
    public void theCloseButtonClosesWithoutHandingOn() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        JpushMessageEntity[] tapped = new JpushMessageEntity[1];
        // OtherMessageDialog takes the same factory arguments and listener as JpushMessageDialog.
        OtherMessageDialog dialog = OtherMessageDialog.getInstance(true, false, Gravity.CENTER, notice(33L, "pic/a.png"),
                Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)).setOnClickListener((view, e) -> tapped[0] = e);
        dialog.show(host.getSupportFragmentManager(), null);
        ShadowLooper.idleMainLooper();
        View close = dialog.getView().findViewById(R.id.iv_close);
        close.performClick();
        ShadowLooper.idleMainLooper();
        // The close button dismisses the dialog without calling the listener, so the slot stays
        // null.
        assertNull(tapped[0]);
        assertFalse(dialog.isAdded());
    }
}
