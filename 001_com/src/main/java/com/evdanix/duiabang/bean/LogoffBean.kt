package com.evdanix.duiabang.bean

/** EventBus event: the account log-off finished; a true flag means the account was logged off. */
class LogoffBean(var isLogOff: Boolean = false)
