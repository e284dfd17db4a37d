package com.evdanix.duiabang.bean.qbank;

import com.evdanix.duiba.base_core.http.BaseModleNoinfo;

/**
 * The question bank server's answer wrapper: a state (0 when the request succeeded), its message
 * (both from BaseModleNoinfo, so the app's ApiObserver checks it like any answer) and the data.
 */
public class QbankBaseModle<T> extends BaseModleNoinfo {

    public T data;

    public T getData() {
        return data;
    }
}
