// Stand-in for the lifecycle library's ViewModel, written from its callers here.
package androidx.lifecycle

/** a: cleared; c: the saved state it is attached to, as [registry, lifecycle]. */
open class ViewModel {
    @JvmField
    var a = false

    @JvmField
    var c: Any? = null

    /** Clears the model. */
    fun b() {
        a = true
    }
}
