// Stand-in for a library's posted callback call, written from its callers here.
package c

import android.graphics.Typeface

/** Posted work of a kind: kind 3 tells the font callback that the typeface loaded. */
class PostedCall(@JvmField val kind: Int, @JvmField val callback: Any?, @JvmField val typeface: Any?) : Runnable {
    override fun run() {
        (callback as n.FontCallback).onFontRetrieved(typeface as Typeface)
    }
}
