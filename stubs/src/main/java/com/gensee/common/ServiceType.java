// Stand-in for the Gensee live/VOD SDK's ServiceType (com.gensee, vendor jar, not served): the kind of service joined.
package com.gensee.common;

public enum ServiceType {
    ST_CASTLINE
}
