package o2

import android.content.Context
import android.content.SharedPreferences
import android.view.KeyEvent

/**
 * Two roles. (Context, namespace): the storage's cipher factory, g the file where it records the
 * migration flag and h the older file that may hold it. (f3.d_2): the key-event channel responder.
 */
class k_2 : v2.x_2 {
    @JvmField
    var g: SharedPreferences? = null

    @JvmField
    var h: SharedPreferences? = null

    @JvmField
    var b: f3.d_2? = null

    constructor(context: Context, namespace: String) {
        g = context.getSharedPreferences("FlutterSecureKeyStorage:$namespace", 0)
        h = context.getSharedPreferences("FlutterSecureKeyStorage", 0)
    }

    constructor(channel: f3.d_2) {
        b = channel
    }

    override fun a(event: KeyEvent, callback: i.k0_2) {
        b!!.a(event) { handled -> callback.a(handled) }
    }
}
