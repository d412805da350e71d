// Stand-in for a library's posted callback call, written from its callers here.
package c

import android.graphics.Typeface

/** Posted work of kind a: kind 3 tells the font callback b that the typeface c loaded. */
class PostedCall(@JvmField val kind: Int, @JvmField val callback: Any?, @JvmField val typeface: Any?) : Runnable {
    override fun run() {
        (callback as n.FontCallback).onFontRetrieved(typeface as Typeface)
    }
}
