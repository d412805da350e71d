package l3

/** Emits to the collector the value that each preferences snapshot holds under the key, decoded. */
class v_2(private val collector: l4.e_2, private val key: q0.d_2, private val backend: n0_2) : l4.e_2 {
    override suspend fun emit(value: Any?) {
        collector.emit(o0_2.c((value as Map<*, *>)[key], backend.a))
    }
}
