package com.evdanix.duiabang.bean

/**
 * EventBus event: a textbook order's payment ended; ispay tells whether it was paid.
 */
class PayTextBook(var ispay: Boolean = false)
