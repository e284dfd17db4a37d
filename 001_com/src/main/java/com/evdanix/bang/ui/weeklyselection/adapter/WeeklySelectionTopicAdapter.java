package com.evdanix.bang.ui.weeklyselection.adapter;

import android.content.Context;

import com.evdanix.bang.ui.examinalbum.adapter.ExaminalbumTopicAdapter;

/**
 * The topics of a weekly selection's detail page (the same rows as an exam collection's).
 */
public class WeeklySelectionTopicAdapter extends ExaminalbumTopicAdapter {
    public WeeklySelectionTopicAdapter(Context context) {
        super(context);
    }
}
