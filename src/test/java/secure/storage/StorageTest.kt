/*
 * Tests the storage's method channel, its key cipher and how it recovers from errors, with the
 * test keystore provider installed before each test and removed after it. The first test sends
 * calls through a plugin on a messenger and checks both the replies and the files behind them. The
 * second uses SecureStorageHelper directly as the key cipher to wrap, unwrap, delete and recreate
 * its keystore pair. The third corrupts a stored value and checks that only resetOnError clears
 * it.
 */
package secure.storage

import android.app.KeyguardManager
import android.content.Context
import android.hardware.biometrics.BiometricManager
import keystore.AndroidKeyStoreProvider
import java.security.KeyStore
import java.security.PrivateKey
import javax.crypto.spec.SecretKeySpec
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBiometricManager

@RunWith(RobolectricTestRunner::class)
class StorageTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private val messenger = g3.BinaryMessenger()

    @Before
    fun install() = AndroidKeyStoreProvider.install()

    @After
    fun remove() = AndroidKeyStoreProvider.remove()

    @Test
    fun answersMethodCallsThroughTheStart() {
        SecureStoragePlugin(context, messenger)
        call(messenger, "write", "key" to "a", "value" to "1")
        call(messenger, "write", "key" to "b", "value" to "2")
        assertEquals(listOf("1"), call(messenger, "read", "key" to "a"))
        assertEquals(listOf(true), call(messenger, "containsKey", "key" to "b"))
        // Replies are one-element lists, and readAll maps every stored key to its value.
        assertEquals(listOf(mapOf("a" to "1", "b" to "2")), call(messenger, "readAll"))
        val stored = context.getSharedPreferences("FlutterSecureStorage", 0).all.values
        // There are two entries on disk, and neither holds its plaintext value.
        assertTrue(stored.size == 2 && "1" !in stored && "2" !in stored)
        // The data key is stored wrapped, under the first algorithm's name, in the shared key
        // file.
        assertTrue(context.getSharedPreferences("FlutterSecureKeyStorage", 0).contains(p2.KeyCipherAlgorithms.keyNames[0]))

        val second = g3.BinaryMessenger()
        // A second plugin reads data written through the first, so the key is recovered from the
        // files.
        SecureStoragePlugin(context, second)
        assertEquals(listOf("2"), call(second, "read", "key" to "b"))

        // Delete answers null, and a deleted key then reads as null.
        assertEquals(listOf(null), call(messenger, "delete", "key" to "a"))
        assertEquals(listOf(null), call(messenger, "read", "key" to "a"))
        call(messenger, "deleteAll")
        assertEquals(listOf(emptyMap<String, String>()), call(messenger, "readAll"))
        // A write with no value gives a three-element reply that starts with the string null, and
        // stores nothing.
        assertEquals(listOf("null", null, null), call(messenger, "write", "key" to "c"))
        assertEquals(listOf(false), call(messenger, "containsKey", "key" to "c"))
        // An unknown method gets no reply at all, unlike delete, whose null comes inside a list.
        assertNull(call(messenger, "unknown"))

        val biometrics = Shadow.extract<ShadowBiometricManager>(context.getSystemService(BiometricManager::class.java))
        biometrics.setCanAuthenticate(true)
        // Biometrics alone are not enough: the reply is true only while the device is also secure
        // and authentication is possible.
        assertEquals(listOf(false), call(messenger, "isBiometricAvailable"))
        shadowOf(context.getSystemService(KeyguardManager::class.java)).setIsDeviceSecure(true)
        assertEquals(listOf(true), call(messenger, "isDeviceSecure"))
        assertEquals(listOf(true), call(messenger, "isBiometricAvailable"))
        biometrics.setCanAuthenticate(false)
        assertEquals(listOf(false), call(messenger, "isBiometricAvailable"))
    }

    @Test
    fun rsaKeyCipherKeepsItsPairUnderTheAlias() {
        val options = o2.StorageOptions(mapOf("storageNamespace" to "ns"))
        val cipher = SecureStorageHelper(context, options)
        // The alias is the package name, a fixed suffix, and :ns from the namespace option.
        val alias = context.packageName + ".FlutterSecureStoragePluginKey:ns"
        assertEquals(alias, cipher.getKeyAlias())
        val key = SecretKeySpec(ByteArray(16) { it.toByte() }, "AES")
        val wrapped = cipher.wrap(key)
        // wrap and unwrap round-trip the AES key through the pair stored under this alias.
        assertArrayEquals(key.encoded, cipher.unwrap(wrapped).encoded)

        cipher.deleteKey()
        // After deleteKey nothing is left under the alias, and unwrap names the alias in its
        // error.
        assertEquals("No key found under alias: $alias", assertThrows(Exception::class.java) { cipher.unwrap(wrapped) }.message)

        val keyStore = KeyStore.getInstance("AndroidKeyStore")
        keyStore.load(null)
        // A secret key under the alias is not a pair, so constructing the cipher replaces it with
        // a pair whose private key is stored there.
        keyStore.setKeyEntry(alias, key, null, null)
        SecureStorageHelper(context, options)
        assertTrue(keyStore.getKey(alias, null) is PrivateKey)
    }

    @Test
    fun valueThatNoLongerDecryptsIsResetOnlyWhenAsked() {
        SecureStoragePlugin(context, messenger)
        call(messenger, "write", "key" to "a", "value" to "1")
        val data = context.getSharedPreferences("FlutterSecureStorage", 0)
        // Replaces the stored ciphertext with a string the key cannot decrypt.
        data.edit().putString("FlutterSecureStorage_a", "AAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAA").commit()

        val error = call(messenger, "read", "key" to "a") as List<*>
        // Reading it yields a three-element error, yet containsKey still finds the entry.
        assertEquals(3, error.size)
        assertEquals(listOf(true), call(messenger, "containsKey", "key" to "a"))

        val reset = mapOf("resetOnError" to "true")
        // With resetOnError, the failed read answers with a fixed message, and every entry in the
        // data file is removed.
        assertEquals(listOf("Data has been reset"), call(messenger, "read", "key" to "a", "options" to reset))
        assertTrue(data.all.isEmpty())
    }
}
