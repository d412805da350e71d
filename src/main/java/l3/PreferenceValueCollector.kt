package l3

import kotlinx.coroutines.flow.FlowCollector

/** Emits to the collector the value that each preferences snapshot holds under the key, decoded. */
class PreferenceValueCollector(private val collector: FlowCollector<Any?>, private val key: q0.PreferencesKey, private val backend: PreferencesBackend) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // The snapshot must be a Map. A missing key gives null, which decode returns unchanged.
        collector.emit(PreferenceValues.decode((value as Map<*, *>)[key], backend.listEncoder))
    }
}
