package com.evdanix.video;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

/**
 * The old video module's player screen. The repo has only its lesson list state, which the list adapters read; the
 * player and the rest of the screen are not in the repo, and nothing opens it.
 */
public class VideoPlayActivity extends FragmentActivity {
    public VideoPager videoPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        videoPager = new VideoPager();
    }
}
