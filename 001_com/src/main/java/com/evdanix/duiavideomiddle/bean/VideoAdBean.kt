package com.evdanix.duiavideomiddle.bean

import java.io.Serializable

/**
 * An ad shown in the player; the player hands it to its host (PlayerActionListener.adJump) when tapped.
 */
class VideoAdBean : Serializable
