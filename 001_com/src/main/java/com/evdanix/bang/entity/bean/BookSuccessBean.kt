package com.evdanix.bang.entity.bean

/**
 * Posted on RxBus when a live class was booked; a successful booking reloads the study tab.
 */
data class BookSuccessBean(val isSuccess: Boolean)
