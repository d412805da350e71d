package o2

import android.content.Context
import java.security.Key
import javax.crypto.Cipher

/** The key cipher: wraps and unwraps the storage's AES key. */
interface KeyCipher {
    fun d(key: Key): ByteArray

    fun p(wrapped: ByteArray): Key

    /** Deletes the key. */
    fun z()

    /** The cipher for biometric use, or null when the algorithm has none. */
    fun j(context: Context): Cipher?
}
