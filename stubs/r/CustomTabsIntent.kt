// Stand-in for the custom tabs library's intent builder, written from its callers here.
package r

import android.content.Intent
import android.os.Bundle

/** The builder: a its VIEW Intent. It is also what a() builds: a the Intent, b the start options. */
class CustomTabsIntent {
    @JvmField
    val intent = Intent(Intent.ACTION_VIEW)

    @JvmField
    var startAnimationBundle: Bundle? = null

    /** Marks the intent as a custom tab, with no session, and returns it. */
    fun build(): CustomTabsIntent {
        // The builder and what it builds are one object here, unlike the library.
        val extras = Bundle()
        extras.putBinder("android.support.customtabs.extra.SESSION", null)
        intent.putExtras(extras)
        return this
    }
}
