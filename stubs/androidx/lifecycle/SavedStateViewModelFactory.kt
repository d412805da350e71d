// Stand-in for the lifecycle library's saved-state ViewModel factory, written from its callers here.
package androidx.lifecycle

/** It holds the lifecycle and the saved-state registry. It makes models with their no-argument constructor. */
open class SavedStateViewModelFactory(@JvmField val lifecycle: Any?, @JvmField val savedStateRegistry: Any?) : ViewModelFactory {
    override fun create(modelClass: Class<*>) = modelClass.getDeclaredConstructor().newInstance() as ViewModel

    override fun create(modelClass: Class<*>, extras: x0.CreationExtras) = create(modelClass)
}
