package com.evdanix.duiabang.mainpage

import unnamed.CacheStore
import unnamed.UserSessionHolder

/**
 * Switches to the clicked SKU and shows its details, taken from the presenter's cache when present.
 */
internal class SkuItemClickHandler(val activity: MainActivity) : (Int) -> Unit {
    override fun invoke(position: Int) {
        activity.closeDrawLayout()
        activity.changeSeletTag(position)
        // Throws if skuList is null; position must be a valid index into it, since every lookup below
        // uses it.
        activity.skuList!!.let {
            UserSessionHolder.setSku(it.get(position).skuId)
            CacheStore.getInstance().put("SP_XN_SETTINGID", it.get(position).xnId)
            activity.apply {
                // Details cached under the SKU id are shown at once; otherwise the presenter
                // fetches them and reports back to the activity.
                if (getMskupresenterimpl().cacheData.get(it.get(position).id) != null) {
                    getSkuDetail(getMskupresenterimpl().cacheData.get(it.get(position).id)!!)
                } else {
                    getMskupresenterimpl().getSkuDetail(it.get(position).id, activity)
                }
            }
        }
    }

}
