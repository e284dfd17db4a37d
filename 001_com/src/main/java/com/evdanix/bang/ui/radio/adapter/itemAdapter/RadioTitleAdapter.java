package com.evdanix.bang.ui.radio.adapter.itemAdapter;

import com.evdanix.bang.ui.learn.adapter.StudyTitleAdapter;

/**
 * Section title of the radio tab: the study tab's title row ("换一换" shows the refresh icon,
 * "更多" the more arrow), 25dp below the section above it.
 */
public class RadioTitleAdapter extends StudyTitleAdapter {
    private static final int TOP_MARGIN = 25;

    public RadioTitleAdapter(String left, String right, int type) {
        super(left, right, TOP_MARGIN, type);
    }
}
