package o2

/** The storage options, read from the map that the caller sends. A flag is on when its value is true or "true". */
class StorageOptions(@JvmField val map: Map<String, Any?>) {
    /** The storage name: the prefix of this storage's keys in the data file. */
    @JvmField
    val storageName: String = map["storageName"] as String? ?: "FlutterSecureStorage"

    /**
     * Off unless the map's value is true or "true".
     */
    @JvmField
    val resetOnError = flag("resetOnError")

    @JvmField
    val migrateOnAlgorithmChange = flag("migrateOnAlgorithmChange")

    /** Biometrics enforced. */
    @JvmField
    val enforceBiometrics = flag("enforceBiometrics")

    @JvmField
    val encryptedSharedPreferences = flag("encryptedSharedPreferences")

    /** Biometric only, without the device credential. */
    @JvmField
    val biometricOnly = flag("biometricOnly")

    /**
     * Example: true and "true" turn a flag on, while "TRUE", 1 or a missing entry leave it off.
     */
    private fun flag(name: String) = map[name].toString() == "true"

    /** The storage namespace, which is also the name of the data file. */
    fun namespace(): String = map["storageNamespace"] as String? ?: "FlutterSecureStorage"

    /** The file that holds the wrapped keys and the biometric app key. */
    fun keyPreferencesName(): String = "FlutterSecureKeyStorage" + keyAliasSuffix()

    /** The key-alias suffix: empty unless a storage namespace is set. */
    fun keyAliasSuffix(): String = if (hasNamespace()) ":" + namespace() else ""

    /**
     * The key's presence counts even with a null value. In that case namespace() gives the default
     * and the suffix becomes ":FlutterSecureStorage".
     */
    fun hasNamespace(): Boolean = map.containsKey("storageNamespace")
}
