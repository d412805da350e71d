// Stand-in for the Flutter engine's FlutterView, written from its callers here.
package v2

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

/** The engine's view: its messenger and its text input plugin. */
class FlutterView(context: Context, @JvmField val binaryMessenger: g3.BinaryMessenger) : View(context), ViewDelegate {
    @JvmField
    val textInputPlugin = io.flutter.plugin.editing.TextInputPlugin(context.getSystemService(InputMethodManager::class.java)!!)
}
