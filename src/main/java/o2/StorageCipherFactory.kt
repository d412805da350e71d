package o2

import android.content.Context
import android.content.SharedPreferences
import android.view.KeyEvent

/**
 * Two roles. (Context, namespace): the storage's cipher factory, with the preferences where it
 * records the migration flag and the legacy preferences that may hold it. (f3.KeyEventChannel):
 * the key-event channel responder.
 */
class StorageCipherFactory : v2.KeyResponder {
    /**
     * Null in the key-responder role.
     */
    @JvmField
    var preferences: SharedPreferences? = null

    @JvmField
    var legacyPreferences: SharedPreferences? = null

    @JvmField
    var channel: f3.KeyEventChannel? = null

    /**
     * Example: namespace "x" gives the file "FlutterSecureKeyStorage:x". The legacy file has no
     * suffix.
     */
    constructor(context: Context, namespace: String) {
        preferences = context.getSharedPreferences("FlutterSecureKeyStorage:$namespace", Context.MODE_PRIVATE)
        legacyPreferences = context.getSharedPreferences("FlutterSecureKeyStorage", Context.MODE_PRIVATE)
    }

    constructor(channel: f3.KeyEventChannel) {
        this.channel = channel
    }

    override fun handleEvent(event: KeyEvent, callback: i.KeyResponderCallback) {
        // Only the channel constructor sets channel, so in the other role this throws.
        channel!!.sendFlutterKeyEvent(event) { handled -> callback.onKeyEventHandled(handled) }
    }
}
