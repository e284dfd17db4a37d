package com.evdanix.duiavideomiddle.cling

import android.content.Context
import com.evdanix.duiavideomiddle.view.ClingDeviceListLandAdapter
import org.fourthline.cling.UpnpServiceImpl
import org.fourthline.cling.model.meta.Device
import org.fourthline.cling.support.model.TransportState

/**
 * Casting to a TV (DLNA): searches the network's renderers, remembers the chosen one and the video
 * sent to it, and tells the listener about the renderer's transport state.
 */
class ClingManager private constructor() {

    interface StateChangeListener {
        fun onStateChanged(state: TransportState)
        fun onDurationReceived(duration: Int)
    }

    var selectedDevice: Device? = null
    var videoTitle: String? = null
    var videoUrl: String? = null
    private var listener: StateChangeListener? = null
    private var upnpService: UpnpServiceImpl? = null
    private var lastState: TransportState? = null

    fun setOnStateChangeListener(listener: StateChangeListener?) {
        this.listener = listener
    }

    /**
     * Searches the renderers and hands each find to the callback as a list row (type 2). A non-empty
     * url and title become the video to cast.
     */
    fun showDevicePanel(context: Context, url: String, title: String, callback: (List<ClingDeviceListLandAdapter.SearchDevice>) -> Unit) {
        if (url.isNotEmpty()) videoUrl = url
        if (title.isNotEmpty()) videoTitle = title
        val service = upnpService ?: UpnpServiceImpl().also { upnpService = it }
        service.search { device -> callback(listOf(ClingDeviceListLandAdapter.SearchDevice(2, device))) }
    }

    /** Stops searching. */
    fun unBindServices(context: Context) {
        upnpService?.shutdown()
        upnpService = null
    }

    /** Reads the renderer's state and tells the listener when it changed. */
    fun checkState(): TransportState? {
        val state = selectedDevice?.transportState ?: return null
        if (state != lastState) {
            lastState = state
            listener?.onStateChanged(state)
        }
        return state
    }

    companion object {
        private val manager by lazy { ClingManager() }

        @JvmStatic
        fun getInstance(): ClingManager = manager
    }
}
