package com.evdanix.guide.event

/**
 * Tells the first-run guide whether it may still show its login step.
 */
class GuideShowLoginEvent(val type: GuideShowLoginType) {
    enum class GuideShowLoginType {
        FORBID_SHOW
    }
}
