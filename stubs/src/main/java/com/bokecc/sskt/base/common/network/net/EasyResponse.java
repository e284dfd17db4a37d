// Stand-in for the Bokecc cloud-class SDK's EasyResponse (com.bokecc.sskt, vendor AAR, not served): an HTTP
// response with its status message.
package com.bokecc.sskt.base.common.network.net;

public class EasyResponse {
    private final int code;
    private final String message;

    public EasyResponse(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int code() {
        return code;
    }

    public String message() {
        return message;
    }
}
