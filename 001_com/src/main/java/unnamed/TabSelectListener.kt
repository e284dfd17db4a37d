package unnamed

/**
 * Taps on the tabs of a tab strip: a tab newly selected, or the selected one tapped again.
 */
interface TabSelectListener {
    fun onTabSelect(position: Int)

    fun onTabReselect(position: Int)
}
