package com.evdanix.living_sdk.living;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The outline tab of a replay: one row per document page with the time it is shown; the page being played
 * is highlighted.
 */
public class LivingOutLineFragment extends Fragment {
    private final List<ChapterInfo> chapters = new ArrayList<>();
    private int selectedPosition = -1;
    private ListView listView;
    private final BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return chapters.size();
        }

        @Override
        public Object getItem(int position) {
            return chapters.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
            int pad = (int) (12 * parent.getResources().getDisplayMetrics().density);
            row.setPadding(pad, pad, pad, pad);
            ChapterInfo info = chapters.get(position);
            int secs = info.getPageTimeStamp() / 1000;
            String title = info.getPageTitle() == null || info.getPageTitle().isEmpty()
                    ? info.getDocName() : info.getPageTitle();
            row.setText(String.format(Locale.ROOT, "%02d:%02d:%02d  %s", secs / 3600, secs % 3600 / 60, secs % 60,
                    title == null ? "" : title));
            row.setTextColor(position == selectedPosition ? 0xFF47C88A : Color.DKGRAY);
            return row;
        }
    };

    public static LivingOutLineFragment newInstance() {
        return new LivingOutLineFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        listView = new ListView(inflater.getContext());
        listView.setAdapter(adapter);
        return listView;
    }

    public void notifyData(List<ChapterInfo> list) {
        chapters.clear();
        if (list != null) {
            chapters.addAll(list);
        }
        adapter.notifyDataSetChanged();
    }

    public void setSelectedPosition(int position, List<ChapterInfo> list) {
        selectedPosition = position;
        if (list != null && list != chapters) {
            chapters.clear();
            chapters.addAll(list);
        }
        for (int i = 0; i < chapters.size(); i++) {
            chapters.get(i).setPlayState(i == position ? 1 : 0);
        }
        adapter.notifyDataSetChanged();
        if (listView != null && position >= 0 && position < chapters.size()) {
            listView.smoothScrollToPosition(position);
        }
    }
}
