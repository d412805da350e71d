// Stand-in for the window library's layout listener, written from its callers here.
package t1

import android.app.Activity
import java.util.function.Consumer

/** a the activity, b the consumer, c the last info it got. */
class LayoutListener(@JvmField val a: Activity, @JvmField val b: Consumer<q1.WindowLayoutInfo>) {
    @JvmField
    var c: q1.WindowLayoutInfo? = null
}
