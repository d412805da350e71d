package p2

import java.security.Key
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec

/** The storage cipher: AES-GCM under the storage's key, with the 12-byte IV in front of each ciphertext. */
class StorageCipher(private val key: Key) {
    /** Encrypts. */
    fun encrypt(input: ByteArray): ByteArray {
        val iv = ByteArray(12)
        // Each call gets a fresh random IV, because reusing an IV under one key breaks GCM.
        SecureRandom().nextBytes(iv)
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        cipher.init(Cipher.ENCRYPT_MODE, key, GCMParameterSpec(128, iv))
        return iv + cipher.doFinal(input)
    }

    /** Decrypts what a encrypted. */
    fun decrypt(input: ByteArray): ByteArray {
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        cipher.init(Cipher.DECRYPT_MODE, key, GCMParameterSpec(128, input, 0, 12))
        // The 128-bit tag sits at the end. Input shorter than the IV and tag fails.
        return cipher.doFinal(input, 12, input.size - 12)
    }
}
