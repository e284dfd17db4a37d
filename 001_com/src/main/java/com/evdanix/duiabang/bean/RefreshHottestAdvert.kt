package com.evdanix.duiabang.bean

/**
 * EventBus event: the home adverts should be reloaded (after a SKU change) when allowRefresh is true.
 */
class RefreshHottestAdvert(val allowRefresh: Boolean)
