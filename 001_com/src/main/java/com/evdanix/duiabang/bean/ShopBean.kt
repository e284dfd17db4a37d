package com.evdanix.duiabang.bean

/**
 * The shop entrance of the old home tab: the picture of its button.
 */
class ShopBean(var picUrl: String? = null)
