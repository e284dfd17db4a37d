package com.evdanix.bangcore.http;

/**
 * The envelope of the guide (WeChat follow) server's answers: code 200 is success, msg the
 * message, data the data.
 */
public class CodeResponse<T> {
    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
