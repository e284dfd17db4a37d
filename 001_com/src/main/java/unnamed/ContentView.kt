package unnamed

/**
 * A forum list screen that shows placeholders and reloads when the SKU changes.
 */
interface ContentView : PlaceholderView {
    fun onSkuChange()
}
