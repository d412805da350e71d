package o2

/** The storage options, read from the map that the caller sends. A flag is on when its value is true or "true". */
class StorageOptions(@JvmField val o: Map<String, Any?>) {
    /** The storage name: the prefix of this storage's keys in the data file. */
    @JvmField
    val c: String = o["storageName"] as String? ?: "FlutterSecureStorage"

    @JvmField
    val d = flag("resetOnError")

    @JvmField
    val e = flag("migrateOnAlgorithmChange")

    /** Biometrics enforced. */
    @JvmField
    val f = flag("enforceBiometrics")

    @JvmField
    val g = flag("encryptedSharedPreferences")

    /** Biometric only, without the device credential. */
    @JvmField
    val i = flag("biometricOnly")

    private fun flag(name: String) = o[name].toString() == "true"

    /** The storage namespace, which is also the name of the data file. */
    fun b(): String = o["storageNamespace"] as String? ?: "FlutterSecureStorage"

    /** The file that holds the wrapped keys and the biometric app key. */
    fun c(): String = "FlutterSecureKeyStorage" + d()

    /** The key-alias suffix: empty unless a storage namespace is set. */
    fun d(): String = if (f()) ":" + b() else ""

    fun f(): Boolean = o.containsKey("storageNamespace")
}
