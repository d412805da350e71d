// Stand-in for the Flutter engine's key event responder, written from its callers here.
package v2

import android.view.KeyEvent

interface KeyResponder {
    /** Offers the event; the callback hears once whether it was handled. */
    fun handleEvent(event: KeyEvent, callback: i.KeyResponderCallback)
}
