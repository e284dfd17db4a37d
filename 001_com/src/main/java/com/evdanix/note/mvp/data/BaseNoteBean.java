package com.evdanix.note.mvp.data;

import java.io.Serializable;

/**
 * The notebook server's answer: state 0 is success, stateInfo the message, resInfo the content (may be
 * absent on failure). Java, so the content is a platform type to its Kotlin readers.
 */
public class BaseNoteBean<T> implements Serializable {
    private int state = -1;
    private String stateInfo = "";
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
}
