// Stand-in for the core library's font callback, written from its callers here.
package n

import android.graphics.Typeface

interface FontCallback {
    /** The font failed to load. */
    fun onFontRetrievalFailed()

    /** The font loaded. */
    fun onFontRetrieved(typeface: Typeface)
}
