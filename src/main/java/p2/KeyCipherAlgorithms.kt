package p2

import android.content.Context
import android.util.Base64
import javax.crypto.spec.SecretKeySpec
import secure.storage.SecureStorageHelper

/**
 * keyNames[0] and keyNames[1] belong to algorithms[0] and algorithms[1]. keyNames[2] has no
 * algorithm and holds the biometric app key.
 */
object KeyCipherAlgorithms {
    /** The two key cipher algorithms: RSA/ECB/PKCS1Padding, then RSA OAEP with SHA-256. */
    @JvmField
    val algorithms = arrayOf(
        KeyCipherAlgorithm { context, options -> SecureStorageHelper(context, options) },
        KeyCipherAlgorithm { context, options -> RsaOaepKeyCipher(context, options) }
    )

    /** The names under which a wrapped key may stand: one for each of the algorithms, then the biometric app key. */
    @JvmField
    val keyNames = arrayOf(
        "FlutterSecureStorageKey",
        "FlutterSecureStorageOaepKey",
        "BVGhpcyBpcyB0aGUga2V5IGZvciBhIHNlY3VyZSBzdG9yYWdlIEFFUyBLZXkK"
    )

    /** One stored ciphertext of this storage, or null when its data file holds none. */
    @JvmStatic
    fun storedCiphertext(context: Context, namespace: String, storageName: String): ByteArray? {
        // The map's order is not defined, so any matching entry may be taken.
        val stored = context.getSharedPreferences(namespace, Context.MODE_PRIVATE).all.entries
            .firstOrNull { it.key.startsWith(storageName + "_") }?.value as String?
        return stored?.let { Base64.decode(it, Base64.DEFAULT) }
    }

    /** True when key decrypts the ciphertext that storedCiphertext finds. */
    @JvmStatic
    fun decrypts(context: Context, namespace: String, storageName: String, key: ByteArray): Boolean =
        try {
            // With no stored ciphertext the !! throws, which counts as false.
            StorageCipher(SecretKeySpec(key, "AES")).decrypt(storedCiphertext(context, namespace, storageName)!!)
            true
        } catch (e: Exception) {
            // Any failure gives false, whether from a wrong key, a bad tag or a missing entry.
            false
        }
}
