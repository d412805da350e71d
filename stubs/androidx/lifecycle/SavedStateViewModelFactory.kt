// Stand-in for the lifecycle library's saved-state ViewModel factory, written from its callers here.
package androidx.lifecycle

/** d the lifecycle, e the saved-state registry. It makes models with their no-argument constructor. */
open class SavedStateViewModelFactory(@JvmField val d: Any?, @JvmField val e: Any?) : ViewModelFactory {
    override fun a(modelClass: Class<*>) = modelClass.getDeclaredConstructor().newInstance() as ViewModel

    override fun b(modelClass: Class<*>, extras: x0.CreationExtras) = a(modelClass)
}
