package com.evdanix.three_in_one.init

import unnamed.AdPositionConfig

/**
 * Keeps the host's ad positions, WeChat app id and mini-program placement for the three-in-one module.
 */
object ThreeInOneInitHelper {
    var adPositionConfig: AdPositionConfig? = null
        private set

    fun init(config: AdPositionConfig) {
        adPositionConfig = config
    }
}
