package o2

import android.content.Context
import android.content.SharedPreferences
import android.view.KeyEvent

/**
 * Two roles. (Context, namespace): the storage's cipher factory, g the file where it records the
 * migration flag and h the older file that may hold it. (f3.KeyEventChannel): the key-event channel responder.
 */
class StorageCipherFactory : v2.KeyResponder {
    @JvmField
    var g: SharedPreferences? = null

    @JvmField
    var h: SharedPreferences? = null

    @JvmField
    var b: f3.KeyEventChannel? = null

    constructor(context: Context, namespace: String) {
        g = context.getSharedPreferences("FlutterSecureKeyStorage:$namespace", 0)
        h = context.getSharedPreferences("FlutterSecureKeyStorage", 0)
    }

    constructor(channel: f3.KeyEventChannel) {
        b = channel
    }

    override fun a(event: KeyEvent, callback: i.KeyResponderCallback) {
        b!!.a(event) { handled -> callback.a(handled) }
    }
}
