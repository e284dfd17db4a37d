@file:JvmName("SkuUtils")

package unnamed

/**
 * 获取skuCode
 */
val sku: Long
    get() = MemberLevelUtils.getSkuId(AppContextHolder.context())

/**
 * 获取班系名字
 */
val skuName: String
    get() = MemberLevelUtils.getSkuName(AppContextHolder.context()) ?: ""
