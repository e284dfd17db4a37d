package com.evdanix.living_export;

import java.io.Serializable;

/**
 * A live/replay (vod) item that the host hands to the ai_class module for playback.
 */
public class APPLivingVodBean implements Serializable {
}
