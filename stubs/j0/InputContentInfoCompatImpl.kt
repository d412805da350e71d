// Stand-in for the core library's input content info, written from its callers here.
package j0

import android.content.ClipDescription
import android.net.Uri

interface InputContentInfoCompatImpl {
    fun getDescription(): ClipDescription

    fun getInputContentInfo(): Any?

    fun getContentUri(): Uri

    fun requestPermission()

    fun getLinkUri(): Uri
}
