/*
 * Process-wide mutable flag held in a companion object; it starts false and is shared by every
 * reader and writer.
 */
package unnamed

class PrizeFlags {
    companion object {
        var IS_HAS_EVERY_DAY_PRISE = false
    }
}
