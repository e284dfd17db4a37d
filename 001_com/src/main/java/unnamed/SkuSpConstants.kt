package unnamed

/**
 * Preference keys of the SKU (exam subject) choice.
 */
object SkuSpConstants {
    /** The current SKU detail, as Gson JSON. */
    const val SKUDETAIL = "sku_detail"

    /** No SKU detail stored yet. */
    const val DEFAULT_SKUINFO = ""
}
