package com.evdanix.bang;

/**
 * Ids of the data-binding variables of the bang layouts (written by hand in place of the
 * data-binding compiler's output).
 */
public class BR {
    public static final int _all = 0;
    public static final int itemviewModel = 1;
    public static final int viewModel = 2;
}
