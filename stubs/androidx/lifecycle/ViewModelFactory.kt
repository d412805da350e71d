// Stand-in for the lifecycle library's ViewModel factory, written from its callers here.
package androidx.lifecycle

interface ViewModelFactory {
    fun create(modelClass: Class<*>): ViewModel

    fun create(modelClass: Class<*>, extras: x0.CreationExtras): ViewModel
}
