/*
 * Opens CoursewareDownloadDialog over a bare FragmentActivity with two courseware entries and
 * their cached download records, keyed by id. Entry 1's record has the same url as the entry, so
 * its button reads 查看 and a tap starts CoursewareViewActivity with the cached path; that activity
 * is then built to check that its title bar sits above the pages. Entry 2's record has a different
 * url, so a tap deletes the old file, and only the button of the OneBtTitleDialog notice hands the
 * entry to the download callback.
 */
package com.evdanix.ai_class.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.android.duia.courses.CourseTestSupport;
import com.evdanix.ai_class.R;
import com.evdanix.ai_class.entity.CourseBean;
import com.evdanix.ai_class.entity.CoursewareDownloadEntity;
import com.evdanix.ai_class.ui_new.courseware.CoursewareViewActivity;
import com.evdanix.textdown.TextDownBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/** A cached courseware opens in the viewer; one the teacher replaced is deleted and downloaded again. */
@RunWith(RobolectricTestRunner.class)
public class CoursewareDownloadDialogTest {

    /**
     * The file name is built from the id, e.g. 讲义1.pdf for id 1, which the viewer's title bar is
     * later searched for.
     */
    private static CoursewareDownloadEntity courseware(long id, String url) {
        CoursewareDownloadEntity entity = new CoursewareDownloadEntity();
        entity.setId(id);
        entity.setUrl(url);
        entity.setFilename("讲义" + id + ".pdf");
        entity.setFilesize("1M");
        return entity;
    }

    /**
     * Builds the stored record the dialog compares each entry with: the same id, the url it was
     * downloaded from and the local path.
     */
    private static TextDownBean cached(long id, String url, String path) {
        TextDownBean bean = new TextDownBean();
        bean.setId(id);
        bean.setDownUrl(url);
        bean.setDownState(1);
        bean.setFilepath(path);
        return bean;
    }

    @Test
    public void aCachedFileOpensAndAReplacedOneIsDeletedAndDownloadedAgain() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Real files in the app's files dir, so the test can check which one the dialog deletes.
        File kept = new File(activity.getFilesDir(), "a.pdf");
        File stale = new File(activity.getFilesDir(), "b.pdf");
        kept.createNewFile();
        stale.createNewFile();
        CourseBean course = new CourseBean();
        course.setClassId(301);
        course.setBigClassDataList(Arrays.asList(courseware(1, "http://files.example/a.pdf"),
                courseware(2, "http://files.example/b-v2.pdf")));
        Map<Long, TextDownBean> states = new HashMap<>();
        states.put(1L, cached(1, "http://files.example/a.pdf", kept.getPath()));
        states.put(2L, cached(2, "http://files.example/b.pdf", stale.getPath()));
        // A one-element array lets the lambda record the entity it is given.
        CoursewareDownloadEntity[] downloaded = new CoursewareDownloadEntity[1];

        CoursewareDownloadDialog dialog = CoursewareDownloadDialog.getInstance()
                .setParameters(course, states, (c, entity) -> downloaded[0] = entity);
        dialog.show(activity.getSupportFragmentManager(), null);
        // Runs the posted work, so the dialog's view exists and the list has bound its rows before
        // row is called.
        ShadowLooper.idleMainLooper();
        RecyclerView list = dialog.getView().findViewById(R.id.rcv_mid);

        TextView open = CourseTestSupport.row(list, 0).findViewById(R.id.tv_download);
        assertEquals("查看", open.getText().toString());
        open.performClick();
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(CoursewareViewActivity.class.getName(), viewer.getComponent().getClassName());
        // The viewer gets the cached file's path, so no new download is needed.
        assertEquals(kept.getPath(), viewer.getStringExtra("filePath"));
        CoursewareViewActivity shown = Robolectric.buildActivity(CoursewareViewActivity.class, viewer).setup().get();
        java.util.ArrayList<android.view.View> title = new java.util.ArrayList<>();
        shown.getWindow().getDecorView().findViewsWithText(title, "讲义1.pdf", android.view.View.FIND_VIEWS_WITH_TEXT);
        assertTrue("the name shows in the title bar", !title.isEmpty() && title.get(0).isShown());
        // The content view's top must be at or below the bottom of the title text, in window
        // coordinates.
        int[] bar = new int[2], content = new int[2];
        title.get(0).getLocationInWindow(bar);
        shown.findViewById(android.R.id.content).getLocationInWindow(content);
        assertTrue("the pages start below the bar", content[1] >= bar[1] + title.get(0).getHeight());

        CourseTestSupport.row(list, 1).findViewById(R.id.tv_download).performClick();
        ShadowLooper.idleMainLooper();
        // The old file is deleted on the tap, but the download callback is still not called until
        // the notice is confirmed.
        assertFalse(stale.exists());
        assertNull(downloaded[0]);
        // The notice is the dialog's first child fragment.
        OneBtTitleDialog notice = (OneBtTitleDialog) dialog.getChildFragmentManager().getFragments().get(0);
        ((ViewGroup) notice.getView()).getChildAt(1).performClick();
        // assertSame requires the very list element to be passed on, not an equal copy.
        assertSame(course.getBigClassDataList().get(1), downloaded[0]);
    }
}
