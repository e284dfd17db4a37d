package unnamed

/**
 * 持有视图的对象（同 ViewFinder3，KACE 的 AndroidExtensionsBase）
 */
typealias ViewFinderBase = com.kanyun.kace.AndroidExtensionsBase
