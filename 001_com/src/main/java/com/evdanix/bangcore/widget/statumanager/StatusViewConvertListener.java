package com.evdanix.bangcore.widget.statumanager;

/**
 * Called once when a status layout (loading, empty, error) is first shown, to set up its views.
 */
public interface StatusViewConvertListener {
    void onConvert(ViewHolder holder);
}
