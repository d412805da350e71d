// Stand-in for a library helper that the app only constructs, written from its callers here.
package f3

import android.content.Context

@Suppress("UNUSED_PARAMETER")
class ContextHelper(context: Context)
