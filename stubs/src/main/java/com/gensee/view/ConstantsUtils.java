// Stand-in for the Gensee live/VOD SDK's ConstantsUtils (com.gensee, vendor jar, not served): the SDK's shared switches.
package com.gensee.view;

import java.util.Map;

public class ConstantsUtils {
    public static Map<String, Boolean> isAllowMap;
    public static Boolean isAllow = Boolean.TRUE;
}
