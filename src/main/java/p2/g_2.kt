package p2

import android.content.Context
import android.util.Base64
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

/** Makes the storage cipher of biometric storage from a cipher that the device's prompt authenticated. */
class g_2(private val storage: o2.g_2) {
    /**
     * The app key stands under the biometric name in the options' c() file, encrypted by that cipher.
     * A stored key is decrypted with it; without one, a new key is encrypted with it and stored.
     */
    fun e(context: Context, cipher: Cipher): f_2 {
        val preferences = context.getSharedPreferences(storage.a_3.c(), 0)
        val stored = preferences.getString(e_2.b[2], null)
        val key = if (stored != null) {
            cipher.doFinal(Base64.decode(stored, 0))
        } else {
            val created = ByteArray(16)
            SecureRandom().nextBytes(created)
            preferences.edit().putString(e_2.b[2], Base64.encodeToString(cipher.doFinal(created), 0)).apply()
            created
        }
        return f_2(SecretKeySpec(key, "AES"))
    }
}
