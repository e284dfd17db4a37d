package unnamed

/**
 * A live class with how the home tab shows it (statetype: 1 bookable, 2 on air, 3 no live today,
 * 4 none coming, 5 not shown).
 */
open class LivingListInfo<T>(val content: T, val statetype: Int)
