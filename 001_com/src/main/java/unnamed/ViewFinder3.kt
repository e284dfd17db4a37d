package unnamed

/**
 * 持有视图的对象（Activity、Fragment、Dialog、View；KACE 的 AndroidExtensionsBase）
 */
typealias ViewFinder3 = com.kanyun.kace.AndroidExtensionsBase
