package com.evdanix.qbank_transfer.init

import unnamed.AppConfigProvider

/**
 * Keeps the host's configuration for the question-bank module, which reads it when it needs ad positions, app
 * ids, feature switches or a VIP refresh.
 */
object QbankInitHelper {
    var appConfigProvider: AppConfigProvider? = null
        private set

    fun init(provider: AppConfigProvider) {
        appConfigProvider = provider
    }
}
