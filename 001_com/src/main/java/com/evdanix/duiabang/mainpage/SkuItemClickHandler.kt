package com.evdanix.duiabang.mainpage

import unnamed.CacheStore
import unnamed.UserSessionHolder

/**
 * Switches to the clicked SKU and shows its details, taken from the presenter's cache when present.
 */
internal class SkuItemClickHandler(val activity: MainActivity) : (Int) -> Unit {
    override fun invoke(p1: Int) {
        activity.closeDrawLayout()
        activity.changeSeletTag(p1)
        // Throws if skuList is null; p1 must be a valid index into it, since every lookup below
        // uses it.
        activity.skuList!!.let {
            UserSessionHolder.setSku(it.get(p1).skuId)
            CacheStore.getInstance().put("SP_XN_SETTINGID", it.get(p1).xnId)
            activity.apply {
                // Details cached under the SKU id are shown at once; otherwise the presenter
                // fetches them and reports back to the activity.
                if (getMskupresenterimpl().cacheData.get(it.get(p1).id) != null) {
                    getSkuDetail(getMskupresenterimpl().cacheData.get(it.get(p1).id)!!)
                } else {
                    getMskupresenterimpl().getSkuDetail(it.get(p1).id, activity)
                }
            }
        }
    }

}
