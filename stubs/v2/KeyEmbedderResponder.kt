// Stand-in for the Flutter engine's embedder key responder, written from its callers here.
package v2

import android.view.KeyEvent

class KeyEmbedderResponder(private val messenger: g3.BinaryMessenger) : KeyResponder {
    /** Sends the event on "flutter/keydata"; the engine's answer true means handled, anything else not. */
    override fun handleEvent(event: KeyEvent, callback: i.KeyResponderCallback) = messenger.send("flutter/keydata", event) { callback.onKeyEventHandled(it == true) }
}
