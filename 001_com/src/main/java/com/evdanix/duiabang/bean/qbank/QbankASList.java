package com.evdanix.duiabang.bean.qbank;

import java.util.List;

/**
 * A list answer of the question bank server; the items come in the field "as".
 */
public class QbankASList<T> {

    private List<T> as;

    public List<T> getAs() {
        return as;
    }

    public void setAs(List<T> as) {
        this.as = as;
    }
}
