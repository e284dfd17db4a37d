package unnamed

import com.evdanix.openlive.bean.OpenLive

/**
 * The id a live class is entered with: its live id, or its record id when it has none.
 */
object LiveIdFilter {
    @JvmStatic
    fun filterLiveId(live: OpenLive): String =
            if (!live.liveId.isNullOrEmpty()) live.liveId else live.id.toString()
}
