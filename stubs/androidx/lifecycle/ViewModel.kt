// Stand-in for the lifecycle library's ViewModel, written from its callers here.
package androidx.lifecycle

/** attachedSavedState: the saved state it is attached to, as [registry, lifecycle]. */
open class ViewModel {
    @JvmField
    var cleared = false

    @JvmField
    var attachedSavedState: Any? = null

    /** Clears the model. */
    fun clear() {
        cleared = true
    }
}
