package com.example.welcome_banner

import java.io.Serializable

/**
 * A start-up (welcome) banner: what a tap on it opens (clickType 10 a mini program originalId at
 * path toValue, 17 a big picture typeContent), and its name.
 */
class WelcomeBanner(
        var clickType: Int = 0,
        var originalId: String = "",
        var toValue: String = "",
        var typeContent: String = "",
        var name: String? = null) : Serializable
