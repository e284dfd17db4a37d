// Stand-in for the Bokecc live SDK's DWBasePlayer (com.bokecc.sdk.mobile.live, vendor AAR, not served): the player states.
package com.bokecc.sdk.mobile.live.player;

public class DWBasePlayer {
    public enum State {
        IDLE, PREPARING, PREPARED, PLAYING, PAUSED, STOPPED, ERROR
    }
}
