package com.evdanix.bang.compont;

/**
 * Implemented by the tabs that reload their data when the user picks another SKU.
 */
public interface ISkuChangeListener {
    void skuChange();
}
