package unnamed

/**
 * 带缓存的 findViewById（KACE 的 AndroidExtensions）
 */
typealias ViewFinder2 = com.kanyun.kace.AndroidExtensions
