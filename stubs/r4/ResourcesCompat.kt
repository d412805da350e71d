// Stand-in for the core library's resource helpers, written from their callers here.
package r4

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable

object ResourcesCompat {
    /**
     * Takes a Context, unlike the library's, which takes Resources and a Theme.
     */
    @JvmStatic
    fun getColorStateList(context: Context, id: Int): ColorStateList? = context.getColorStateList(id)

    @JvmStatic
    fun getDrawable(context: Context, id: Int): Drawable? = context.getDrawable(id)
}
