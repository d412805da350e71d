/*
 * Drives the storage end to end: it installs the keystore provider, attaches SecureStoragePlugin
 * to a fresh messenger, sends eight method calls in list order and prints each reply, then removes
 * the provider.
 */
package secure.storage

import keystore.AndroidKeyStoreProvider
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Plays the engine: starts the storage on a messenger, sends calls and prints each reply. */
@RunWith(RobolectricTestRunner::class)
class Example {
    @Test
    fun run() {
        AndroidKeyStoreProvider.install()
        val messenger = g3.BinaryMessenger()
        SecureStoragePlugin(RuntimeEnvironment.getApplication(), messenger)
        val calls = listOf(
            "write" to mapOf("key" to "greeting", "value" to "hello"),
            "read" to mapOf("key" to "greeting"),
            "containsKey" to mapOf("key" to "greeting"),
            "readAll" to mapOf(),
            "write" to mapOf("key" to "greeting"),
            "delete" to mapOf("key" to "greeting"),
            "readAll" to mapOf(),
            "isDeviceSecure" to mapOf()
        )
        for ((method, arguments) in calls) {
            // Each argument map is spread into pairs for call. The second write has no value, so
            // its line shows the three-element reply that StorageTest checks for that case.
            println("$method $arguments -> " + call(messenger, method, *arguments.toList().toTypedArray()))
        }
        AndroidKeyStoreProvider.remove()
    }
}
