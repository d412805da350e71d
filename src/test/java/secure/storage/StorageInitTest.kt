/*
 * Tests how the storage chooses its key and data file when its first call arrives. Helpers put a
 * key, wrapped by one of the key-cipher algorithms, into a key file, and encrypt the value 1 for
 * key a into a data file. Each test then reads a through the messenger. The cases cover a
 * namespace taking over the shared key, refusing a shared key that does not decrypt, the shared
 * file taking a namespaced key, and older encrypted preferences with and without migration.
 */
package secure.storage

import android.content.Context
import android.util.Base64
import java.security.Key
import javax.crypto.spec.SecretKeySpec
import keystore.AndroidKeyStoreProvider
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Kind 16: where the storage's key and data come from before its first call is answered. */
@RunWith(RobolectricTestRunner::class)
class StorageInitTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private val messenger = g3.BinaryMessenger()
    /**
     * Sixteen bytes of 7, different from the keys of 9 and 5 below, so the test can tell which key
     * ended up stored.
     */
    private val key = SecretKeySpec(ByteArray(16) { 7 }, "AES")
    /**
     * names[i] is the entry that holds a key wrapped by algorithm i.
     */
    private val names = p2.KeyCipherAlgorithms.keyNames
    private val namespaced = mapOf("storageNamespace" to "ns")

    @Before
    fun start() {
        AndroidKeyStoreProvider.install()
        // Files that the tests write after this line are still used, because the plugin looks at
        // them when the first call arrives.
        SecureStoragePlugin(context, messenger)
    }

    @After
    fun remove() = AndroidKeyStoreProvider.remove()

    private fun prefs(name: String) = context.getSharedPreferences(name, 0)

    /**
     * The options carry the namespace, which also ends up in the key cipher's keystore alias.
     */
    private fun keyCipher(index: Int, options: Map<String, Any?>) = p2.KeyCipherAlgorithms.algorithms[index].factory.create(context, o2.StorageOptions(options))

    private fun wrap(index: Int, options: Map<String, Any?>, key: Key) =
        Base64.encodeToString(keyCipher(index, options).wrap(key), 0)

    /**
     * Encrypts the string 1 with key and stores it in Base64 under FlutterSecureStorage_a, the
     * entry that a read of key a looks up.
     */
    private fun storeData(file: String, key: Key) = prefs(file).edit()
        .putString("FlutterSecureStorage_a", Base64.encodeToString(p2.StorageCipher(key).encrypt("1".toByteArray()), 0)).commit()

    private fun read(options: Map<String, Any?>) = call(messenger, "read", "key" to "a", "options" to options)

    @Test
    fun namespaceTakesTheSharedKeyThatDecryptsItsData() {
        // The key is only in the shared key file, and the data in namespace ns is encrypted with
        // that same key.
        prefs("FlutterSecureKeyStorage").edit().putString(names[0], wrap(0, emptyMap(), key)).commit()
        storeData("ns", key)
        assertEquals(listOf("1"), read(namespaced))
        // After the read, the key is also in ns's own key file, wrapped by ns's key cipher, and it
        // unwraps to the same bytes.
        val moved = Base64.decode(prefs("FlutterSecureKeyStorage:ns").getString(names[0], null), 0)
        assertArrayEquals(key.encoded, keyCipher(0, namespaced).unwrap(moved).encoded)
    }

    @Test
    fun recoveryLeavesForeignKeysAndNeverOverwrites() {
        prefs("FlutterSecureKeyStorage").edit().putString(names[0], wrap(0, emptyMap(), key)).commit()
        // The data in ns is under another key, so the shared key is not adopted; the read creates
        // a different key for ns.
        storeData("ns", SecretKeySpec(ByteArray(16) { 9 }, "AES"))
        read(namespaced)
        val created = Base64.decode(prefs("FlutterSecureKeyStorage:ns").getString(names[0], null), 0)
        assertFalse(key.encoded.contentEquals(keyCipher(0, namespaced).unwrap(created).encoded))

        val other = mapOf("storageNamespace" to "other")
        // A namespace with its own key keeps that entry byte for byte, even though its data was
        // encrypted with another key.
        val existing = wrap(0, other, SecretKeySpec(ByteArray(16) { 5 }, "AES"))
        prefs("FlutterSecureKeyStorage:other").edit().putString(names[0], existing).commit()
        storeData("other", key)
        read(other)
        assertEquals(existing, prefs("FlutterSecureKeyStorage:other").getString(names[0], null))
    }

    @Test
    fun sharedFileTakesTheNamespacedKeyOfEitherAlgorithm() {
        // This namespace is named FlutterSecureStorage, the same as the default data file.
        val legacy = mapOf("storageNamespace" to "FlutterSecureStorage")
        prefs("FlutterSecureKeyStorage:FlutterSecureStorage").edit().putString(names[1], wrap(1, legacy, key)).commit()
        storeData("FlutterSecureStorage", key)
        // Empty options read the default data file. Its key comes from the namespaced key file,
        // wrapped with the second algorithm, and afterwards it is also stored in the shared key
        // file.
        assertEquals(listOf("1"), read(emptyMap()))
        assertTrue(prefs("FlutterSecureKeyStorage").contains(names[1]))
    }

    @Test
    fun olderEncryptedPreferencesMoveOnlyWithMigration() {
        val older = prefs("FlutterSecureStorage.encrypted")
        older.edit().putString("FlutterSecureStorage_a", "1").commit()
        // Without migrateOnAlgorithmChange the read fails, and the third element of the reply
        // carries the reason.
        val failure = read(emptyMap()) as List<*>
        assertTrue(failure[2].toString().endsWith(
            "EncryptedSharedPreferences data found but migration is disabled. Set migrateOnAlgorithmChange=true to migrate."))

        // With migration the value is served, a migrated flag is set in the namespaced key file,
        // and no plaintext 1 ends up in the data file.
        assertEquals(listOf("1"), read(mapOf("migrateOnAlgorithmChange" to true)))
        assertTrue(prefs("FlutterSecureKeyStorage:FlutterSecureStorage").getBoolean("ENCRYPTED_PREFERENCES_MIGRATED", false))
        assertFalse("1" in prefs("FlutterSecureStorage").all.values)

        val again = g3.BinaryMessenger()
        SecureStoragePlugin(context, again)
        // A new plugin on a new messenger reads a with no options, so the migrated data is found
        // without the option.
        assertEquals(listOf("1"), call(again, "read", "key" to "a"))
    }

    @Test
    fun olderEncryptedPreferencesServeAsTheyAreWithoutMigration() {
        val older = prefs("FlutterSecureStorage.encrypted")
        older.edit().putString("FlutterSecureStorage_a", "1").commit()
        // With encryptedSharedPreferences on, the older file stays in use for both reads and
        // writes, and b lands there as the plain string 2.
        val options = mapOf("encryptedSharedPreferences" to true)
        assertEquals(listOf("1"), read(options))
        call(messenger, "write", "key" to "b", "value" to "2", "options" to options)
        assertEquals("2", older.getString("FlutterSecureStorage_b", null))
    }
}
