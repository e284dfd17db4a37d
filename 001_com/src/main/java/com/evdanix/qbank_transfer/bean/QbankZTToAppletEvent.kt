package com.evdanix.qbank_transfer.bean

/**
 * EventBus event from the question bank: after a real-exam paper the user is invited to the
 * learning (WeChat) group; the main screen shows that dialog.
 */
class QbankZTToAppletEvent
