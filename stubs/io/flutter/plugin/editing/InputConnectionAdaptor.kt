// Stand-in for the Flutter engine's input connection adaptor, written from its callers here.
package io.flutter.plugin.editing

import android.text.Editable
import android.text.Selection
import android.view.View
import android.view.inputmethod.BaseInputConnection
import android.view.inputmethod.EditorInfo

/** An input connection over d, the edited text, with e, the editor's info. */
open class InputConnectionAdaptor(view: View, @JvmField val d: Editable, @JvmField val e: EditorInfo) : BaseInputConnection(view, true) {
    override fun getEditable(): Editable = d

    /** Moves the selection's end one character left or right, extending the selection or not; true when it moved. */
    fun d(left: Boolean, extend: Boolean): Boolean =
        move((Selection.getSelectionEnd(d) + if (left) -1 else 1).coerceIn(0, d.length), extend)

    /** Moves the selection's end to the start (up) or the end (down) of the one-line text; true when it moved. */
    fun e(up: Boolean, extend: Boolean): Boolean = move(if (up) 0 else d.length, extend)

    private fun move(target: Int, extend: Boolean): Boolean {
        val start = Selection.getSelectionStart(d)
        val end = Selection.getSelectionEnd(d)
        if (extend) Selection.extendSelection(d, target) else Selection.setSelection(d, target)
        return start != Selection.getSelectionStart(d) || end != Selection.getSelectionEnd(d)
    }
}
