package com.evdanix.privacyguide.initcaller

import android.app.Application
import unnamed.AppModuleInitializer
import unnamed.MethodInvokeCallback

/**
 * Holds the deferred module start-up callbacks and runs them, in the order they were registered,
 * when call() is given the Application.
 */
class AppReflectCaller : AppModuleInitializer {
    private val callbacks = mutableListOf<MethodInvokeCallback>()

    override fun registerCallback(methodInvokeCallback: MethodInvokeCallback) {
        callbacks.add(methodInvokeCallback)
    }

    override fun call(application: Application) {
        callbacks.toList().forEach { it.onMethodInvoke(application) }
    }
}
