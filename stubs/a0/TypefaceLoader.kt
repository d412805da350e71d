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
    val typefaceCache = TypefaceCache()

    /** Loads a font file. */
    @JvmField
    val typefaceCompatImpl = FontFileLoader()

    /** The cache key of a font resource in a style. */
    @JvmStatic
    fun createResourceUid(resources: Resources, id: Int, file: String, assetCookie: Int, style: Int): String =
        "${resources.hashCode()}-$id-$file-$assetCookie-$style"

    /** Loads the first font of a font family, caches it, posts the success call, or reports failure. */
    @JvmStatic
    fun createFromResourcesFamilyXml(
        context: Context,
        family: List<Int>,
        resources: Resources,
        id: Int,
        file: String,
        assetCookie: Int,
        style: Int,
        callback: n.FontCallback
    ): Typeface? {
        val typeface = family.firstOrNull()?.let { typefaceCompatImpl.createFromResourcesFontFile(context, resources, it, file, style) }
        if (typeface == null) {
            callback.onFontRetrievalFailed()
        } else {
            typefaceCache.put(createResourceUid(resources, id, file, assetCookie, style), typeface)
            Handler(Looper.getMainLooper()).post(c.PostedCall(3, callback, typeface))
        }
        return typeface
    }
}
