package unnamed

import com.evdanix.openlive.bean.OpenLive

/**
 * The live row of the old home tab.
 */
class LiveItem(live: OpenLive, state: Int) : LivingListInfo<OpenLive>(live, state)
