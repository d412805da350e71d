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
    fun b(messenger: g3.BinaryMessenger, api: SharedPreferencesApi, suffix: String) {
        val methods = mapOf<String, (List<Any?>) -> Any?>(
            "clear" to { api.A(it[0] as List<String>?, it[1] as SharedPreferencesOptions) },
            "setString" to { api.a(it[0] as String, it[1] as String, it[2] as SharedPreferencesOptions) },
            "setStringList" to { api.b(it[0] as String, it[1] as List<String>, it[2] as SharedPreferencesOptions) },
            "getKeys" to { api.c(it[0] as List<String>?, it[1] as SharedPreferencesOptions) },
            "getAll" to { api.e(it[0] as List<String>?, it[1] as SharedPreferencesOptions) },
            "getStringList" to { api.f(it[0] as String, it[1] as SharedPreferencesOptions) },
            "setBool" to { api.g(it[0] as String, it[1] as Boolean, it[2] as SharedPreferencesOptions) },
            "setInt" to { api.n(it[0] as String, it[1] as Long, it[2] as SharedPreferencesOptions) },
            "getString" to { api.q(it[0] as String, it[1] as SharedPreferencesOptions) },
            "getBool" to { api.t(it[0] as String, it[1] as SharedPreferencesOptions) },
            "getPlatformEncodedStringList" to { api.u(it[0] as String, it[1] as SharedPreferencesOptions) },
            "getInt" to { api.v(it[0] as String, it[1] as SharedPreferencesOptions) },
            "getDouble" to { api.w(it[0] as String, it[1] as SharedPreferencesOptions) },
            "setDouble" to { api.x(it[0] as String, it[1] as Double, it[2] as SharedPreferencesOptions) },
            "setEncodedStringList" to { api.y(it[0] as String, it[1] as String, it[2] as SharedPreferencesOptions) }
        )
        for ((name, method) in methods) {
            messenger.setMessageHandler("$name.$suffix") { message, reply ->
                val answer = try {
                    listOf(method(message as List<Any?>).takeUnless { it == Unit })
                } catch (e: Exception) {
                    listOf(e.javaClass.simpleName, e.message, Log.getStackTraceString(e))
                }
                reply(answer)
            }
        }
    }
}
