// Stand-in for the coroutines library's FlowCollector, written from its callers here.
package l4

interface FlowCollector {
    suspend fun emit(value: Any?)
}
