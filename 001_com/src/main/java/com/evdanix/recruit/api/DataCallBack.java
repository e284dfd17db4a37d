package com.evdanix.recruit.api;

/**
 * Result of a recruit-module request: data, no data, or no network.
 */
public interface DataCallBack<T> {
    void successCallBack(T data, int developCode, boolean b);

    void noDataCallBack(int developCode, boolean b);

    void noNetCallBack(int developCode, boolean b);
}
