// Stand-in for the Bokecc live SDK's DWLiveException (com.bokecc.sdk.mobile.live, vendor AAR, not served): an error of the live SDK.
package com.bokecc.sdk.mobile.live.Exception;

public class DWLiveException extends Exception {
    public DWLiveException(String message) {
        super(message);
    }
}
