/*
 * Tracks the default network with a ConnectivityManager callback that init registers once. Every
 * callback event posts to the main thread, where the current connection and type are read again
 * and compared with the last values; listeners are called only for a value that changed. Before
 * init runs, the queries report not connected and NONE.
 */
package unnamed

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.os.Handler
import android.os.Looper

/**
 * Watches the device's network: whether it is connected and on which kind of network, and tells its
 * listeners (on the main thread) when either changes.
 */
object NetworkMonitor {

    enum class ConnectType(val value: Int) {
        NONE(-1), MOBILE(0), WIFI(1)
    }

    private val statusListeners = mutableListOf<(Boolean) -> Unit>()
    private val typeListeners = mutableListOf<(ConnectType) -> Unit>()
    private val mainHandler = Handler(Looper.getMainLooper())
    private var connectivityManager: ConnectivityManager? = null
    private var lastConnected: Boolean? = null
    private var lastType: ConnectType? = null
    private var registered = false

    private val callback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) = postChange()
        override fun onLost(network: Network) = postChange()
        override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) = postChange()
    }

    fun init(context: Context) {
        if (registered) return
        // The application context is used so no activity context is kept here; if the service is
        // missing nothing is set and init can be tried again.
        val cm = context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return
        connectivityManager = cm
        try {
            cm.registerDefaultNetworkCallback(callback)
            registered = true
        } catch (e: Exception) {
            // A failed registration leaves registered false so a later init tries again; the last
            // values are still seeded below.
            registered = false
        }
        // Seeding the last values keeps the first event from reporting a state that has not
        // changed.
        lastConnected = isConnected()
        lastType = getConnectType()
    }

    fun isConnected(): Boolean {
        val cm = connectivityManager ?: return false
        val info = cm.activeNetworkInfo
        return info != null && info.isConnected
    }

    fun getConnectType(): ConnectType {
        val cm = connectivityManager ?: return ConnectType.NONE
        val info = cm.activeNetworkInfo
        if (info == null || !info.isConnected) return ConnectType.NONE
        // Any connected type other than Wi-Fi, such as Ethernet, counts as MOBILE.
        return if (info.type == ConnectivityManager.TYPE_WIFI) ConnectType.WIFI else ConnectType.MOBILE
    }

    fun addNetStatusChangeListener(listener: (Boolean) -> Unit) {
        synchronized(statusListeners) { statusListeners.add(listener) }
    }

    fun removeNetStatusChangeListener(listener: (Boolean) -> Unit) {
        synchronized(statusListeners) { statusListeners.remove(listener) }
    }

    fun addNetTypeChangeListener(listener: (ConnectType) -> Unit) {
        synchronized(typeListeners) { typeListeners.add(listener) }
    }

    fun removeNetTypeChangeListener(listener: (ConnectType) -> Unit) {
        synchronized(typeListeners) { typeListeners.remove(listener) }
    }

    private fun postChange() {
        mainHandler.post {
            val connected = isConnected()
            val type = getConnectType()
            if (connected != lastConnected) {
                lastConnected = connected
                // Listeners are copied under the lock and called outside it, so a listener may add
                // or remove listeners during the loop. For example, Wi-Fi to mobile keeps
                // connected true, so only type listeners fire.
                synchronized(statusListeners) { statusListeners.toList() }.forEach { it(connected) }
            }
            if (type != lastType) {
                lastType = type
                synchronized(typeListeners) { typeListeners.toList() }.forEach { it(type) }
            }
        }
    }
}
