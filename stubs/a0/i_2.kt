// Stand-in for the core library's typeface loading, written from its callers here.
package a0

import android.content.Context
import android.content.res.Resources
import android.graphics.Typeface
import android.os.Handler
import android.os.Looper

object i_2 {
    /** The typeface cache. */
    @JvmField
    val b = l_2()

    /** Loads a font file. */
    @JvmField
    val a_3 = m_2()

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
        callback: n.u0_2
    ): Typeface? {
        val typeface = family.firstOrNull()?.let { a_3.o(context, resources, it, file, style) }
        if (typeface == null) {
            callback.a()
        } else {
            b.b(b(resources, id, file, assetCookie, style), typeface)
            Handler(Looper.getMainLooper()).post(c.n_2(3, callback, typeface))
        }
        return typeface
    }
}
