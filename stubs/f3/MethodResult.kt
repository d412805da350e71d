// Stand-in for the Flutter engine's method result, written from its callers here.
package f3

/** Answers one method call through its reply: [result], [code, message, details], or null when not implemented. */
class MethodResult(private val reply: (Any?) -> Unit) {
    fun success(result: Any?) = reply(listOf(result))

    fun error(code: String, message: String?, details: Any?) = reply(listOf(code, message, details))

    fun notImplemented() = reply(null)
}
