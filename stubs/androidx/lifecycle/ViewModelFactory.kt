// Stand-in for the lifecycle library's ViewModel factory, written from its callers here.
package androidx.lifecycle

interface ViewModelFactory {
    fun a(modelClass: Class<*>): ViewModel

    fun b(modelClass: Class<*>, extras: x0.CreationExtras): ViewModel
}
