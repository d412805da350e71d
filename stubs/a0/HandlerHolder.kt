// Stand-in for three small engine and library pieces, written from their callers here.
package a0

/**
 * Three roles, target being each one's target. (messenger): the keyboard channel, registered on
 * "flutter/keyboard", target its method handler. (7, owner): the accessibility message handler.
 * (kind, RecyclerView): the list view's callback.
 */
class HandlerHolder(@JvmField val kind: Int, @JvmField var target: Any?) : (Any?, (Any?) -> Unit) -> Unit {
    constructor(messenger: g3.BinaryMessenger) : this(0, null) {
        messenger.setMessageHandler("flutter/keyboard", this)
    }

    /** The engine's messages on these channels need no answer. */
    override fun invoke(message: Any?, reply: (Any?) -> Unit) = reply(null)
}
