package unnamed

import android.app.Application

/**
 * A piece of module start-up that waits for the privacy agreement; it is run with the Application
 * once the app may start its modules.
 */
interface MethodInvokeCallback {
    fun onMethodInvoke(application: Application)
}
