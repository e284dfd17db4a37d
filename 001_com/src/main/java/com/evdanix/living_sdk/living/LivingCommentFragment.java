package com.evdanix.living_sdk.living;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

/**
 * The tab of the live screen with the students' comments on the class.
 */
public class LivingCommentFragment extends Fragment {

    public static LivingCommentFragment newInstance() {
        return new LivingCommentFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView view = new TextView(inflater.getContext());
        view.setGravity(Gravity.CENTER);
        view.setText("暂无评论");
        return view;
    }
}
