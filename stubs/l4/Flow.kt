// Stand-in for the coroutines library's Flow, written from its callers here.
package l4

interface Flow {
    /** Collects: every value of the flow goes to the collector. */
    suspend fun collect(collector: FlowCollector)
}
