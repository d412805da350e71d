// Stand-in for the lifecycle library's ViewModelStore, written from its callers here.
package androidx.lifecycle

/** map: key to view model. */
class ViewModelStore {
    @JvmField
    val map = HashMap<String, ViewModel>()
}
