// Stand-in for the core library's typeface loading, written from its callers here.
package a0

import android.content.Context
import android.content.res.Resources
import android.graphics.Typeface
import android.os.Handler
import android.os.Looper

object TypefaceLoader {
    /** The typeface cache. */
    @JvmField
    val b = TypefaceCache()

    /** Loads a font file. */
    @JvmField
    val a_3 = FontFileLoader()

    /** The cache key of a font resource in a style. */
    @JvmStatic
    fun b(resources: Resources, id: Int, file: String, assetCookie: Int, style: Int): String =
        "${resources.hashCode()}-$id-$file-$assetCookie-$style"

    /** Loads the first font of a font family, caches it, posts the success call, or reports failure. */
    @JvmStatic
    fun a(
        context: Context,
        family: List<Int>,
        resources: Resources,
        id: Int,
        file: String,
        assetCookie: Int,
        style: Int,
        callback: n.FontCallback
    ): Typeface? {
        val typeface = family.firstOrNull()?.let { a_3.o(context, resources, it, file, style) }
        if (typeface == null) {
            callback.a()
        } else {
            b.b(b(resources, id, file, assetCookie, style), typeface)
            Handler(Looper.getMainLooper()).post(c.PostedCall(3, callback, typeface))
        }
        return typeface
    }
}
