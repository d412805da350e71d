package o2

import android.content.Context
import java.security.Key
import javax.crypto.Cipher

/** The key cipher: wraps and unwraps the storage's AES key. */
interface KeyCipher {
    /**
     * The wrapped bytes are stored Base64-encoded and must unwrap to the same key.
     */
    fun wrap(key: Key): ByteArray

    fun unwrap(wrapped: ByteArray): Key

    /** Deletes the key. */
    fun deleteKey()

    /** The cipher for biometric use, or null when the algorithm has none. */
    fun getCipher(context: Context): Cipher?
}
