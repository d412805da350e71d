package o2

/**
 * Example: storage name "FlutterSecureStorage" and key "a" give "FlutterSecureStorage_a".
 */
object PreferenceKeys {
    /** The preference key of the call's "key" argument: the storage name, "_" and the key. */
    @JvmStatic
    fun preferenceKey(storage: SecureStorage, call: g3.MethodCall): String = storage.options.storageName + "_" + (call.arguments as Map<*, *>)["key"]
}
