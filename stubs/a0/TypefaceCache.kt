// Stand-in for the core library's typeface cache, written from its callers here.
package a0

class TypefaceCache {
    private val entries = HashMap<Any, Any>()

    @Synchronized
    fun get(key: Any): Any? = entries[key]

    @Synchronized
    fun put(key: Any, value: Any) {
        entries[key] = value
    }
}
