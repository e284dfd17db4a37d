/*
 * Collector that accepts any value and discards it; emit does nothing.
 */
package unnamed

object NoOpFlowCollector : FlowValueCollector<Any?> {
    override suspend fun emit(value: Any?) {}
}
