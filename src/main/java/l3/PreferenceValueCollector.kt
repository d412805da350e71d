package l3

/** Emits to the collector the value that each preferences snapshot holds under the key, decoded. */
class PreferenceValueCollector(private val collector: l4.FlowCollector, private val key: q0.PreferencesKey, private val backend: PreferencesBackend) : l4.FlowCollector {
    override suspend fun emit(value: Any?) {
        collector.emit(PreferenceValues.decode((value as Map<*, *>)[key], backend.listEncoder))
    }
}
