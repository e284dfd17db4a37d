/*
 * Re-declares CollectableFlow's suspending collect, handing values to a FlowValueCollector.
 */
package unnamed

interface FlowSource<T> : CollectableFlow<T> {
    suspend override fun collect(collector: FlowValueCollector<T>)
}
