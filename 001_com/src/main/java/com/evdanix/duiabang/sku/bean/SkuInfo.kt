/*
 * Holds one SKU entry as SkuSelectAdapter displays it, plus an isselect flag; mechat is the only
 * field that may be null.
 */
package com.evdanix.duiabang.sku.bean

data class SkuInfo (
        var id: Int,
        var groupName: String,
        var enName: String,
        var skuId: Int,
        var icon: String,
        var remark: String,
        var classTopic: Int,
         var xnId: String,
        var validateMobile: Int,
        var icons: String,
        var icond: String,
        var isselect: Boolean,
        var mechat: String?)
