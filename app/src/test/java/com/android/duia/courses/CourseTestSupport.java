package com.android.duia.courses;

import static org.junit.Assert.assertNotNull;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.android.duia.courses.ui.CoursesMainFragment;
import com.evdanix.duiabang.MineTestSupport;

import org.robolectric.Robolectric;

/** Shared steps of the course-tab tests: host a fragment or the course tabs' host, lay out a row of a list. */
public final class CourseTestSupport {
    private CourseTestSupport() {
    }

    public static FragmentActivity host(Fragment fragment) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return activity;
    }

    /** Hosts CoursesMainFragment opening on the tab at index; returns its tab of that type once the tab's view is made. */
    public static <T extends Fragment> T tab(int index, Class<T> type) throws InterruptedException {
        CoursesMainFragment courses = new CoursesMainFragment();
        courses.setInitialIndex(index);
        host(courses);
        Fragment[] tab = new Fragment[1];
        MineTestSupport.waitFor("the course tab", () -> {
            for (Fragment f : courses.getChildFragmentManager().getFragments()) if (type.isInstance(f) && f.getView() != null) tab[0] = f;
            return tab[0] != null;
        });
        return type.cast(tab[0]);
    }

    public static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position + " not laid out", holder);
        return holder.itemView;
    }

}
