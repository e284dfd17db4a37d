package com.evdanix.qbank_transfer.bean

/**
 * Posted on EventBus by the in-lesson video practice to the lesson's player: 1 go on to the next lesson, 2 the
 * practice was closed.
 */
class QbankVideoAnswerEvent(val type: Int)
