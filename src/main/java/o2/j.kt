package o2

object j {
    /** The preference key of the call's "key" argument: the storage name, "_" and the key. */
    @JvmStatic
    fun b(storage: g_2, call: g3.k_2): String = storage.a_3.c + "_" + (call.b as Map<*, *>)["key"]
}
