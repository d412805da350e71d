/*
 * Tests SecureStorageHelper as a shared-preferences API. Constructing it over the messenger makes
 * each method answer on a channel named after it, with a .shared_preferences suffix. The send
 * helper plays the engine: it posts an argument list and captures the reply. Values land in the
 * default preferences file unless the options name another file. A second test calls the API
 * directly for list encodings, missing keys and allow lists, and a third runs a flow that emits
 * the value under one key for each upstream snapshot.
 */
package secure.storage

import android.content.Context
import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.startCoroutine
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import l3.StringListEncoding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Kind 12 through the messenger, as the engine sends its messages, and the mapped flow collect(). */
@RunWith(RobolectricTestRunner::class)
class PreferencesApiTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private val messenger = g3.BinaryMessenger()
    private val encoder = a0.ListEncoder()
    private val api = SecureStorageHelper(messenger, context, encoder)
    private val options = l3.SharedPreferencesOptions(null)
    /**
     * The default file is the package name plus _preferences; options with a null name read and
     * write here.
     */
    private val defaultFile = context.getSharedPreferences(context.packageName + "_preferences", 0)
    /**
     * Used only as an opaque prefix. Followed by the encoder's output it reads back as a list, and
     * followed by ! and JSON it reads as JSON-encoded.
     */
    private val listPrefix = "VGhpcyBpcyB0aGUgcHJlZml4IGZvciBhIGxpc3Qu"

    private fun send(method: String, vararg arguments: Any?): Any? {
        var answer: Any? = null
        // answer stays null if no reply arrives before send returns.
        messenger.send("$method.shared_preferences", arguments.toList()) { answer = it }
        return answer
    }

    @Test
    fun setsAndGetsThroughTheMessenger() {
        send("setString", "s", "x", options)
        send("setBool", "t", true, options)
        // Ints travel as Long values.
        send("setInt", "n", 7L, options)
        send("setDouble", "d", 1.5, options)
        send("setStringList", "l", listOf("a", "b"), options)
        // Each reply wraps its value in a one-element list.
        assertEquals(listOf("x"), send("getString", "s", options))
        assertEquals(listOf(true), send("getBool", "t", options))
        assertEquals(listOf(7L), send("getInt", "n", options))
        assertEquals(listOf(1.5), send("getDouble", "d", options))
        assertEquals(listOf(listOf("a", "b")), send("getStringList", "l", options))
        assertEquals(setOf("s", "t", "n", "d", "l"), defaultFile.all.keys)

        // An int written straight to the file reads back through the API as a Long, so 2 becomes
        // 2L.
        defaultFile.edit().putInt("n2", 2).commit()
        assertEquals(listOf(2L), send("getInt", "n2", options))
        // Reading the string under s as a double gives a three-element reply instead of a value,
        // and the string stays readable afterwards.
        assertEquals(3, (send("getDouble", "s", options) as List<*>).size)
        assertEquals(listOf("x"), send("getString", "s", options))

        // Options that name a file send the write to that file.
        send("setString", "f", "y", l3.SharedPreferencesOptions("named"))
        assertEquals("y", context.getSharedPreferences("named", 0).getString("f", null))
    }

    @Test
    fun decodesListsAndKeepsToTheAllowList() {
        api.setStringList("l", listOf("a", "b"), options)
        // Stored as it is, so its type is decided only when it is read.
        api.setEncodedStringList("j", "$listPrefix![\"c\"]", options)
        api.setString("s", "x", options)
        api.setDouble("d", 1.5, options)
        // A list set through setStringList reads back as platform encoded. The JSON-marked string
        // comes back unchanged as JSON_ENCODED, and getStringList gives null for it.
        assertEquals(StringListEncoding.PLATFORM_ENCODED, api.getPlatformEncodedStringList("l", options)!!.type)
        assertEquals("$listPrefix![\"c\"]", api.getPlatformEncodedStringList("j", options)!!.jsonEncodedValue)
        assertEquals(StringListEncoding.JSON_ENCODED, api.getPlatformEncodedStringList("j", options)!!.type)
        assertNull(api.getStringList("j", options))
        // A plain string is reported as an unexpected string, not as a list.
        assertEquals(StringListEncoding.UNEXPECTED_STRING, api.getPlatformEncodedStringList("s", options)!!.type)
        // Every getter returns null for a missing key.
        for (get in listOf(api::getString, api::getBool, api::getInt, api::getDouble, api::getStringList, api::getPlatformEncodedStringList)) {
            assertNull(get("missing", options))
        }

        val allowed = listOf("l", "d")
        // getAll and getKeys see only allowed keys, and the double stays a Double.
        assertEquals(mapOf("l" to listOf("a", "b"), "d" to 1.5), api.getAll(allowed, options))
        assertEquals(setOf("l", "d"), api.getKeys(allowed, options).toSet())
        // clear with an allow list removes only those keys; clear with null removes every key in
        // the file.
        api.clear(allowed, options)
        assertEquals(setOf("j", "s"), defaultFile.all.keys)
        api.clear(null, options)
        assertEquals(emptySet<String>(), defaultFile.all.keys)
    }

    @Test
    fun mappedFlowEmitsTheValueUnderTheKey() {
        val key = q0.PreferencesKey("k")
        // Three snapshots: the key holding a string, the key absent, and the key holding an
        // encoded list.
        val snapshots = listOf(mapOf(key to "a"), mapOf(q0.PreferencesKey("other") to "b"), mapOf(key to listPrefix + encoder.encode(listOf("x"))))
        val upstream = object : Flow<Any?> {
            override suspend fun collect(collector: FlowCollector<Any?>) = snapshots.forEach { collector.emit(it) }
        }
        val seen = ArrayList<Any?>()
        val collector = object : FlowCollector<Any?> {
            override suspend fun emit(value: Any?) {
                seen.add(value)
            }
        }
        // Runs without a dispatcher. The upstream and the collector never suspend, so collection
        // finishes before the next line, and a failure is rethrown by the continuation.
        suspend { SecureStorageHelper(upstream, key, l3.PreferencesBackend(encoder), 13).collect(collector) }
            .startCoroutine(Continuation(EmptyCoroutineContext) { it.getOrThrow() })
        // One emission per snapshot: the string, null for the missing key, and the decoded list.
        assertEquals(listOf("a", null, listOf("x")), seen)
    }
}
