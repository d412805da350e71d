// Stand-in for the lifecycle library's ViewModelProvider, written from its callers here.
package androidx.lifecycle

class ViewModelProvider private constructor() {
    companion object {
        /** The creation-extras key of the view-model key. */
        @JvmField
        val viewModelKey = ViewModelProvider()
    }
}
