package l3

import android.util.Log

object h_2 {
    /**
     * Registers one handler for each API method on the messenger, under the method's name, "." and
     * the suffix. A handler takes the argument list and replies [result], or [error class, message,
     * stack trace] when the call throws.
     */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun b(messenger: g3.f_2, api: i_2, suffix: String) {
        val methods = mapOf<String, (List<Any?>) -> Any?>(
            "clear" to { api.A(it[0] as List<String>?, it[1] as j) },
            "setString" to { api.a(it[0] as String, it[1] as String, it[2] as j) },
            "setStringList" to { api.b(it[0] as String, it[1] as List<String>, it[2] as j) },
            "getKeys" to { api.c(it[0] as List<String>?, it[1] as j) },
            "getAll" to { api.e(it[0] as List<String>?, it[1] as j) },
            "getStringList" to { api.f(it[0] as String, it[1] as j) },
            "setBool" to { api.g(it[0] as String, it[1] as Boolean, it[2] as j) },
            "setInt" to { api.n(it[0] as String, it[1] as Long, it[2] as j) },
            "getString" to { api.q(it[0] as String, it[1] as j) },
            "getBool" to { api.t(it[0] as String, it[1] as j) },
            "getPlatformEncodedStringList" to { api.u(it[0] as String, it[1] as j) },
            "getInt" to { api.v(it[0] as String, it[1] as j) },
            "getDouble" to { api.w(it[0] as String, it[1] as j) },
            "setDouble" to { api.x(it[0] as String, it[1] as Double, it[2] as j) },
            "setEncodedStringList" to { api.y(it[0] as String, it[1] as String, it[2] as j) }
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
