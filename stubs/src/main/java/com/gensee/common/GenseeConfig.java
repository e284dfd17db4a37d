// Stand-in for the Gensee live/VOD SDK's GenseeConfig (com.gensee, vendor jar, not served): global SDK settings.
package com.gensee.common;

public class GenseeConfig {
    public static boolean isDocDataPng;
}
