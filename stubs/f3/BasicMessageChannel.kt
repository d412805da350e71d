// Stand-in for the Flutter engine's basic message channel and for a biometric key relocation record, written from their callers here.
package f3

/**
 * Two roles. (messenger, name, codec, task queue): a message channel, a its messenger, b its name.
 * (next callback, storage, options): the relocation record, with i, j_2 and g.
 */
class BasicMessageChannel {
    @JvmField
    var a: g3.BinaryMessenger? = null

    @JvmField
    var b: String? = null

    @JvmField
    var i: Any? = null

    @JvmField
    var j_2: Any? = null

    @JvmField
    var g: Any? = null

    @Suppress("UNUSED_PARAMETER")
    constructor(messenger: g3.BinaryMessenger, name: String, codec: g3.StandardMessageCodec, taskQueue: Any?) {
        a = messenger
        b = name
    }

    constructor(next: Any?, storage: Any?, options: Any?) {
        i = next
        j_2 = storage
        g = options
    }

    /** Registers the handler for this channel's name. */
    fun B(handler: (Any?, (Any?) -> Unit) -> Unit) = a!!.setMessageHandler(b!!, handler)
}
