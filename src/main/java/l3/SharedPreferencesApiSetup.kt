/*
 * Binds each SharedPreferencesApi method to its own channel on the messenger. Each incoming
 * message runs one call with its positional arguments and always gets exactly one reply list: one
 * element on success, three on failure.
 */
package l3

import android.util.Log

object SharedPreferencesApiSetup {
    /**
     * Registers one handler for each API method on the messenger, under the method's name, "." and
     * the suffix. A handler takes the argument list and replies [result], or [error class, message,
     * stack trace] when the call throws.
     */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun setUp(messenger: g3.BinaryMessenger, api: SharedPreferencesApi, suffix: String) {
        // Each lambda casts the message elements in parameter order. A message with a wrong type
        // or too few elements throws ClassCastException or IndexOutOfBoundsException, and the
        // handler turns that into an error reply.
        val methods = mapOf<String, (List<Any?>) -> Any?>(
            "clear" to { api.clear(it[0] as List<String>?, it[1] as SharedPreferencesOptions) },
            "setString" to { api.setString(it[0] as String, it[1] as String, it[2] as SharedPreferencesOptions) },
            "setStringList" to { api.setStringList(it[0] as String, it[1] as List<String>, it[2] as SharedPreferencesOptions) },
            "getKeys" to { api.getKeys(it[0] as List<String>?, it[1] as SharedPreferencesOptions) },
            "getAll" to { api.getAll(it[0] as List<String>?, it[1] as SharedPreferencesOptions) },
            "getStringList" to { api.getStringList(it[0] as String, it[1] as SharedPreferencesOptions) },
            "setBool" to { api.setBool(it[0] as String, it[1] as Boolean, it[2] as SharedPreferencesOptions) },
            "setInt" to { api.setInt(it[0] as String, it[1] as Long, it[2] as SharedPreferencesOptions) },
            "getString" to { api.getString(it[0] as String, it[1] as SharedPreferencesOptions) },
            "getBool" to { api.getBool(it[0] as String, it[1] as SharedPreferencesOptions) },
            "getPlatformEncodedStringList" to { api.getPlatformEncodedStringList(it[0] as String, it[1] as SharedPreferencesOptions) },
            "getInt" to { api.getInt(it[0] as String, it[1] as SharedPreferencesOptions) },
            "getDouble" to { api.getDouble(it[0] as String, it[1] as SharedPreferencesOptions) },
            "setDouble" to { api.setDouble(it[0] as String, it[1] as Double, it[2] as SharedPreferencesOptions) },
            "setEncodedStringList" to { api.setEncodedStringList(it[0] as String, it[1] as String, it[2] as SharedPreferencesOptions) }
        )
        // With suffix "main", for example, getInt is reached on the channel "getInt.main".
        for ((name, method) in methods) {
            messenger.setMessageHandler("$name.$suffix") { message, reply ->
                val answer = try {
                    // Methods that return nothing yield Unit, which is mapped to null. So a set
                    // call replies [null], and a getInt that returns 5 replies [5].
                    listOf(method(message as List<Any?>).takeUnless { it == Unit })
                } catch (e: Exception) {
                    // Only Exception is caught, which includes the casts above; an Error escapes
                    // the handler without a reply.
                    listOf(e.javaClass.simpleName, e.message, Log.getStackTraceString(e))
                }
                reply(answer)
            }
        }
    }
}
