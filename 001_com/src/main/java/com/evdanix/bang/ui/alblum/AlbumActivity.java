package com.evdanix.bang.ui.alblum;

import com.evdanix.bang.ui.radio.AlbumCollectionActivity;

/**
 * The featured albums ("精选专辑") of the radio tab: the album list under that title.
 */
public class AlbumActivity extends AlbumCollectionActivity {
    @Override
    protected String getScreenTitle() {
        return "精选专辑";
    }
}
