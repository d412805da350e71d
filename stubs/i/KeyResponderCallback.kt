// Stand-in for the Flutter engine's one-responder key callback, written from its callers here.
package i

/** One responder's reply to one event, given once. */
class KeyResponderCallback(private val builder: v2.PerEventCallbackBuilder) {
    private var replied = false

    fun onKeyEventHandled(handled: Boolean) {
        check(!replied) { "This responder has already replied to the event" }
        replied = true
        builder.onKeyEventHandled(handled)
    }
}
