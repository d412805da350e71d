// Stand-in for the Flutter engine's text input plugin, written from its callers here.
package io.flutter.plugin.editing

import android.view.inputmethod.InputConnection
import android.view.inputmethod.InputMethodManager

/** The InputMethodManager, and the current input connection or null. */
class TextInputPlugin(@JvmField val inputMethodManager: InputMethodManager) {
    @JvmField
    var lastInputConnection: InputConnection? = null
}
