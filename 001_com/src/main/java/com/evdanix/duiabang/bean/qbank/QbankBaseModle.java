package com.evdanix.duiabang.bean.qbank;

/**
 * The question bank server's answer wrapper: a state (0 when the request succeeded), its message
 * and the data.
 */
public class QbankBaseModle<T> {

    public int state;

    public String stateInfo;

    public T data;

    public int getState() {
        return state;
    }

    public String getStateInfo() {
        return stateInfo;
    }

    public T getData() {
        return data;
    }
}
