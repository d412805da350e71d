// Stand-in for the Flutter engine's basic message channel and for a biometric key relocation record, written from their callers here.
package f3

/**
 * Two roles. (messenger, name, codec, task queue): a message channel, a its messenger, b its name.
 * (next callback, storage, options): the relocation record.
 */
class BasicMessageChannel {
    @JvmField
    var messenger: g3.BinaryMessenger? = null

    @JvmField
    var name: String? = null

    @JvmField
    var callback: Any? = null

    @JvmField
    var storage: Any? = null

    @JvmField
    var options: Any? = null

    @Suppress("UNUSED_PARAMETER")
    constructor(messenger: g3.BinaryMessenger, name: String, codec: g3.StandardMessageCodec, taskQueue: Any?) {
        this.messenger = messenger
        this.name = name
    }

    constructor(next: Any?, storage: Any?, options: Any?) {
        callback = next
        this.storage = storage
        this.options = options
    }

    /** Registers the handler for this channel's name. */
    fun setMessageHandler(handler: (Any?, (Any?) -> Unit) -> Unit) = messenger!!.setMessageHandler(name!!, handler)
}
