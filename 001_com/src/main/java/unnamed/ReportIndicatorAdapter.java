/*
 * Feeds an indicator view pager the learning report's tabs and pages. TITLES fixes the tab count
 * and tab text, and each page is a ProgressFragment built from the class bean given at
 * construction.
 */
package unnamed;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.evdanix.ai_class.frame.ClassListBean;
import com.shizhefei.view.indicator.IndicatorViewPager;

/**
 * The pages under the learning report's tab row: the class's course progress.
 */
public class ReportIndicatorAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {
    private static final String[] TITLES = {"课程进度"};
    private final ClassListBean classBean;

    public ReportIndicatorAdapter(FragmentManager fragmentManager, ClassListBean classBean) {
        super(fragmentManager);
        this.classBean = classBean;
    }

    @Override
    public int getCount() {
        return TITLES.length;
    }

    @Override
    public Fragment getFragmentForPage(int position) {
        // Every position gets a new fragment carrying the bean's class id and progress; with one
        // title, only position 0 exists.
        return ProgressFragment.newInstance(classBean.getClassId(), classBean.getProcess());
    }

    @Override
    public View getViewForTab(int position, View convertView, ViewGroup container) {
        // A recycled TextView is reused; any other convertView is replaced by a new one.
        TextView tab = convertView instanceof TextView ? (TextView) convertView : new TextView(container.getContext());
        tab.setGravity(Gravity.CENTER);
        tab.setText(TITLES[position]);
        return tab;
    }

    /** A page with the class's course progress. */
    public static class ProgressFragment extends Fragment {
        /**
         * The values travel in the arguments Bundle, which the framework restores when it
         * recreates the fragment.
         */
        static ProgressFragment newInstance(int classId, int process) {
            ProgressFragment fragment = new ProgressFragment();
            Bundle args = new Bundle();
            args.putInt("classId", classId);
            args.putInt("process", process);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            TextView view = new TextView(inflater.getContext());
            view.setGravity(Gravity.CENTER);
            // Without arguments the page shows 0; a process of 40 reads "课程进度 40%".
            int process = getArguments() == null ? 0 : getArguments().getInt("process");
            view.setText("课程进度 " + process + "%");
            return view;
        }
    }
}
