/*
 * Mutable pair of a color int and text content, with data-class equality and copy.
 */
package unnamed

data class NumInfo(
    var color: Int,
    var content: String
)
