// Stand-in for the window library's listener holder, written from its callers here.
package t1

import java.util.concurrent.CopyOnWriteArrayList

class ListenerHolder {
    @JvmField
    val windowLayoutChangeCallbacks = CopyOnWriteArrayList<LayoutListener>()
}
