// Stand-in for the coroutines library's FlowCollector, written from its callers here.
package l4

interface e_2 {
    suspend fun emit(value: Any?)
}
