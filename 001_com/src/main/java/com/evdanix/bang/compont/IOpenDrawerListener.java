package com.evdanix.bang.compont;

/**
 * Implemented by the main screen: opens its drawer (the SKU chooser).
 */
public interface IOpenDrawerListener {
    void openDrawer();
}
