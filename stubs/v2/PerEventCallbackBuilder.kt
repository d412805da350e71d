// Stand-in for the Flutter engine's per-event callback builder, written from its callers here.
package v2

import android.view.KeyEvent
import secure.storage.SecureStorageHelper

/** Counts the responders' replies to one event; when all replied and none handled it, the manager gets it back. */
class PerEventCallbackBuilder(private val manager: SecureStorageHelper, private val event: KeyEvent) {
    private var replies = 0

    private var handled = false

    @Synchronized
    fun onKeyEventHandled(handled: Boolean) {
        this.handled = this.handled || handled
        replies++
        if (replies == (manager.primary as Array<*>).size && !this.handled) {
            manager.onUnhandledKeyEvent(event)
        }
    }
}
