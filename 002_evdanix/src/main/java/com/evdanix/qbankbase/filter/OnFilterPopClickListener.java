package com.evdanix.qbankbase.filter;

/**
 * Click on an entry of the paper-type filter popup; type is the paper type of the entry.
 */
public interface OnFilterPopClickListener {
    void onClick(int type);
}
