// Stand-in for the Flutter engine's FlutterView, written from its callers here.
package v2

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

/** The engine's view: its messenger and q, its text input plugin. */
class o_2(context: Context, @JvmField val binaryMessenger: g3.f_2) : View(context), y_2 {
    @JvmField
    val q = io.flutter.plugin.editing.f_2(context.getSystemService(InputMethodManager::class.java)!!)
}
