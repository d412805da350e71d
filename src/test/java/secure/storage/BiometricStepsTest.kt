/*
 * Drives the biometric steps of SecureStorageHelper, kinds 18 and 19, under Robolectric with a
 * test keystore provider. Each test first expects onSuccess(null) to throw NullPointerException.
 * It then calls onSuccess with a cipher that cannot yet do the work, then onFailure, then a
 * working success. The next step's replies land in one list in call order, so indexes 0 to 2 match
 * those last three calls.
 */
package secure.storage

import android.content.Context
import android.util.Base64
import java.security.KeyStore
import java.security.PrivateKey
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec
import keystore.AndroidKeyStoreProvider
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Kinds 18 and 19, as the device's biometric prompt calls them. */
@RunWith(RobolectricTestRunner::class)
class BiometricStepsTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private val storage = o2.SecureStorage(context)
    private val options = o2.StorageOptions(emptyMap())
    /**
     * Error replies are three-element lists; a success of the next step is [false].
     */
    private val replies = ArrayList<Any?>()

    /** The next step: answers an isDeviceSecure call, so success gives [false] and failure an error. */
    private val next = SecureStorageHelper(storage, options, e0.MethodCallRunner(storage, g3.MethodCall("isDeviceSecure", null), f3.MethodResult { replies.add(it) }), 20)
    /**
     * A fixed key lets the test compare the decrypted stored value byte for byte.
     */
    private val appKey = ByteArray(16) { 3 }
    private val biometricName = p2.KeyCipherAlgorithms.keyNames[2]

    @Before
    fun install() {
        // Makes AndroidKeyStore lookups resolve in the test; remove() undoes it after each test.
        AndroidKeyStoreProvider.install()
        // Steps that read storage.options, such as keyPreferencesName, need it set first.
        storage.options = options
    }

    @After
    fun remove() = AndroidKeyStoreProvider.remove()

    @Test
    fun relocationStoresTheEncryptedAppKey() {
        val keyCipher = SecureStorageHelper(context, options)
        val keyStore = KeyStore.getInstance("AndroidKeyStore")
        keyStore.load(null)
        val cipher = keyCipher.getRsaCipher()
        // The public key of the helper's alias encrypts, so only that alias's private key can read
        // the stored app key.
        cipher.init(Cipher.ENCRYPT_MODE, keyStore.getCertificate(keyCipher.getKeyAlias()).publicKey)
        val relocation = f3.BasicMessageChannel(next, storage, options)
        val keys = context.getSharedPreferences(options.keyPreferencesName(), 0)

        assertThrows(NullPointerException::class.java) { SecureStorageHelper(cipher, appKey, relocation, 18).onSuccess(null) }
        // A cipher never initialised cannot encrypt. This call is expected to store nothing and
        // send the error reply at index 0.
        SecureStorageHelper(keyCipher.getRsaCipher(), appKey, relocation, 18).onSuccess(Any())
        assertTrue(keys.all.isEmpty())
        SecureStorageHelper(cipher, appKey, relocation, 18).onFailure(Exception("cancelled"))
        SecureStorageHelper(cipher, appKey, relocation, 18).onSuccess(Any())

        val decrypt = keyCipher.getRsaCipher()
        decrypt.init(Cipher.DECRYPT_MODE, keyStore.getKey(keyCipher.getKeyAlias(), null) as PrivateKey)
        // Decrypting the stored Base64 value with the alias's private key must give back appKey.
        assertArrayEquals(appKey, decrypt.doFinal(Base64.decode(keys.getString(biometricName, null), 0)))
        assertEquals(3, (replies[0] as List<*>).size)
        assertEquals(3, (replies[1] as List<*>).size)
        // Only the working relocation hands on to the next step.
        assertEquals(listOf(false), replies[2])
    }

    @Test
    fun migrationReencryptsWithTheAuthenticatedCipher() {
        // The target file has the default namespace as its name.
        val target = context.getSharedPreferences("FlutterSecureStorage", 0)
        val migration = o2.BiometricMigration(next, storage, target)
        val entries = hashMapOf("FlutterSecureStorage_a" to "1")
        // Left uninitialised at first, so the success call before init() cannot re-encrypt.
        val cipher = Cipher.getInstance("AES/ECB/PKCS5Padding")

        assertThrows(NullPointerException::class.java) { SecureStorageHelper(cipher, entries, migration, 19).onSuccess(null) }
        SecureStorageHelper(cipher, entries, migration, 19).onSuccess(Any())
        // The failed attempt sets no storage cipher and writes nothing to the target.
        assertNull(storage.storageCipher)
        assertTrue(target.all.isEmpty())
        SecureStorageHelper(cipher, entries, migration, 19).onFailure(Exception("cancelled"))
        // The error reply's third element carries the cancellation text.
        assertTrue((replies[1] as List<*>)[2].toString().contains("Migration cancelled: Second biometric authentication failed"))

        cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(ByteArray(16), "AES"))
        SecureStorageHelper(cipher, entries, migration, 19).onSuccess(Any())
        assertEquals(listOf(false), replies[2])
        val stored = Base64.decode(target.getString("FlutterSecureStorage_a", null), 0)
        // The entry must be re-encrypted under the new storage cipher, so decrypting it gives back
        // the original "1".
        assertEquals("1", String(storage.storageCipher.decrypt(stored)))
    }
}
