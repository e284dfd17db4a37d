// Stand-in for the Gensee live/VOD SDK's PlaySpeed (com.gensee, vendor jar, not served): the replay speeds.
package com.gensee.media;

public enum PlaySpeed {
    SPEED_NORMAL, SPEED_125, SPEED_150
}
