package com.evdanix.qbank.bean

/**
 * Seconds the user spent on the analysis video screen, posted (sticky) when it goes to the background, so the
 * answering page can count them.
 */
class QbankVideoTimerEvent(val seconds: Int)
