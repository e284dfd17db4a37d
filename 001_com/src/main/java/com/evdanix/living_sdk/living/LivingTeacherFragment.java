package com.evdanix.living_sdk.living;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

/**
 * The tab of the live screen with the teacher's introduction.
 */
public class LivingTeacherFragment extends Fragment {

    public static LivingTeacherFragment newInstance() {
        return new LivingTeacherFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView view = new TextView(inflater.getContext());
        view.setGravity(Gravity.CENTER);
        view.setText("老师介绍");
        return view;
    }
}
