// Stand-in for the Flutter engine's input connection adaptor, written from its callers here.
package io.flutter.plugin.editing

import android.text.Editable
import android.text.Selection
import android.view.View
import android.view.inputmethod.BaseInputConnection
import android.view.inputmethod.EditorInfo

/** An input connection over the edited text, with the editor's info. */
open class InputConnectionAdaptor(view: View, @JvmField val editableText: Editable, @JvmField val editorInfo: EditorInfo) : BaseInputConnection(view, true) {
    override fun getEditable(): Editable = editableText

    /** Moves the selection's end one character left or right, extending the selection or not; true when it moved. */
    fun handleHorizontalMovement(left: Boolean, extend: Boolean): Boolean =
        move((Selection.getSelectionEnd(editableText) + if (left) -1 else 1).coerceIn(0, editableText.length), extend)

    /** Moves the selection's end to the start (up) or the end (down) of the one-line text; true when it moved. */
    fun handleVerticalMovement(up: Boolean, extend: Boolean): Boolean = move(if (up) 0 else editableText.length, extend)

    /**
     * Steps are single UTF-16 units; Flutter's adaptor steps over whole characters such as emoji.
     */
    private fun move(target: Int, extend: Boolean): Boolean {
        val start = Selection.getSelectionStart(editableText)
        val end = Selection.getSelectionEnd(editableText)
        if (extend) Selection.extendSelection(editableText, target) else Selection.setSelection(editableText, target)
        return start != Selection.getSelectionStart(editableText) || end != Selection.getSelectionEnd(editableText)
    }
}
