// Stand-in for the Flutter engine's key-event channel, written from its callers here.
package f3

import android.view.KeyEvent

class KeyEventChannel(private val messenger: g3.BinaryMessenger) {
    /** Sends the event on "flutter/keyevent"; the engine's answer true means handled, anything else not. */
    fun sendFlutterKeyEvent(event: KeyEvent, reply: (Boolean) -> Unit) = messenger.send("flutter/keyevent", event) { reply(it == true) }
}
