package p2

import android.content.Context
import android.util.Base64
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

/** Makes the storage cipher of biometric storage from a cipher that the device's prompt authenticated. */
class BiometricStorageCipherFactory(private val storage: o2.SecureStorage) {
    /**
     * The app key stands under the biometric name in the options' keyPreferencesName() file,
     * encrypted by that cipher.
     * A stored key is decrypted with it; without one, a new key is encrypted with it and stored.
     */
    fun create(context: Context, cipher: Cipher): StorageCipher {
        val preferences = context.getSharedPreferences(storage.options.keyPreferencesName(), Context.MODE_PRIVATE)
        val stored = preferences.getString(KeyCipherAlgorithms.keyNames[2], null)
        // The cipher must be set to decrypt when a key is stored and to encrypt when none is.
        val key = if (stored != null) {
            cipher.doFinal(Base64.decode(stored, Base64.DEFAULT))
        } else {
            // 16 random bytes make an AES-128 key, which is stored only encrypted by the
            // authenticated cipher.
            val created = ByteArray(16)
            SecureRandom().nextBytes(created)
            // A failing doFinal throws before anything is stored.
            preferences.edit().putString(KeyCipherAlgorithms.keyNames[2], Base64.encodeToString(cipher.doFinal(created), Base64.DEFAULT)).apply()
            created
        }
        return StorageCipher(SecretKeySpec(key, "AES"))
    }
}
