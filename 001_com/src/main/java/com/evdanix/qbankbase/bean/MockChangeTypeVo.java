package com.evdanix.qbankbase.bean;

import java.io.Serializable;

/** The ranking page's tab as it reports a change (onPageChange): 0 ranking, 1 figures. */
public class MockChangeTypeVo implements Serializable {
    private int type;

    public int getType() {
        return type;
    }
}
