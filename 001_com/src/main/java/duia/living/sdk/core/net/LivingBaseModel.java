/*
 * Wraps each reply of the red packet calls: a numeric code, a message and a payload typed by T,
 * which callers read once the request has completed.
 */
package duia.living.sdk.core.net;

/**
 * The live servers' answer: code 200 is success, data holds the payload.
 */
public class LivingBaseModel<T> {
    private int code;
    private String msg;
    private T data;

    public int getCode() { return code; }
    public void setCode(int code) { this.code = code; }
    public String getMsg() { return msg; }
    public void setMsg(String msg) { this.msg = msg; }
    public T getData() { return data; }
    public void setData(T data) { this.data = data; }

    @Override
    public String toString() {
        // Appends data by string concatenation, so a null payload prints as "null" instead of
        // throwing.
        return "LivingBaseModel{code=" + code + ", msg=" + msg + ", data=" + data + "}";
    }
}
