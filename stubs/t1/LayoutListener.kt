// Stand-in for the window library's layout listener, written from its callers here.
package t1

import android.app.Activity
import java.util.function.Consumer

/** a the activity, b the consumer, c the last info it got. */
class LayoutListener(@JvmField val activity: Activity, @JvmField val callback: Consumer<q1.WindowLayoutInfo>) {
    @JvmField
    var lastInfo: q1.WindowLayoutInfo? = null
}
