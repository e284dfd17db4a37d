/*
 * Contract taking an invoke callback and a setup call receiving the Application.
 */
package unnamed

import android.app.Application

interface AppModuleInitializer {
    fun registerCallback(methodInvokeCallback: MethodInvokeCallback)

    fun call(application: Application)
}
