// Stand-in for the request SDK's build switches (com.duiasdk, not served): DEBUG is off, as in a
// release build of the SDK.
package com.duiasdk.config;

public class SdkConfig {
    public static boolean DEBUG = false;
}
