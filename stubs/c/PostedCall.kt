// Stand-in for a library's posted callback call, written from its callers here.
package c

import android.graphics.Typeface

/** Posted work of kind a: kind 3 tells the font callback b that the typeface c loaded. */
class PostedCall(@JvmField val a: Int, @JvmField val b: Any?, @JvmField val c: Any?) : Runnable {
    override fun run() {
        (b as n.FontCallback).b(c as Typeface)
    }
}
