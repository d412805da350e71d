// Stand-in for the coroutines library's Flow, written from its callers here.
package l4

interface d_2 {
    /** Collects: every value of the flow goes to the collector. */
    suspend fun s(collector: e_2)
}
