/*
 * Server answer envelope with a setter and a getter for each of its three fields; toString prints
 * all three.
 */
package com.evdanix.tool_core.net;

/**
 * The server's answer envelope: a state code (0 is success), its message, and the payload.
 */
public class BaseModel<T> {
    /**
     * BaseObserver treats 0 as success and passes resInfo on; any other value sends the whole
     * envelope to onException.
     */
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

    @Override
    public String toString() {
        return "BaseModel(state=" + state + ", stateInfo=" + stateInfo + ", resInfo=" + resInfo + ")";
    }
}
