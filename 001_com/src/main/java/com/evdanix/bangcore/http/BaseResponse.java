package com.evdanix.bangcore.http;

/**
 * The envelope of the bang server's answers: state 0 is success, stateInfo the message, resInfo
 * the data.
 */
public class BaseResponse<T> {
    private int state;
    private String stateInfo;
    private T resInfo;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getStateInfo() {
        return stateInfo;
    }

    public void setStateInfo(String stateInfo) {
        this.stateInfo = stateInfo;
    }

    public T getResInfo() {
        return resInfo;
    }

    public void setResInfo(T resInfo) {
        this.resInfo = resInfo;
    }

    public boolean isOk() {
        return state == 0;
    }
}
