// Stand-in for the Flutter engine's binary messenger, written from its callers here. Messages are objects: nothing is encoded.
package g3

import java.util.concurrent.ConcurrentHashMap

/** Routes each message to the handler set for its channel; a channel without one answers null. */
open class BinaryMessenger {
    @JvmField
    val handlers = ConcurrentHashMap<String, (Any?, (Any?) -> Unit) -> Unit>()

    fun setMessageHandler(channel: String, handler: (Any?, (Any?) -> Unit) -> Unit) {
        handlers[channel] = handler
    }

    fun send(channel: String, message: Any?, reply: (Any?) -> Unit = {}) {
        val handler = handlers[channel]
        if (handler == null) reply(null) else handler(message, reply)
    }
}
