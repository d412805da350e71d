// Stand-in for the lifecycle library's saved-state attachment, written from its callers here.
package androidx.lifecycle

object LegacySavedStateHandleController {
    /** Attaches the model's saved state to the registry and the lifecycle. */
    @JvmStatic
    fun attachHandleIfNeeded(viewModel: ViewModel, registry: Any, lifecycle: Any) {
        viewModel.attachedSavedState = listOf(registry, lifecycle)
    }
}
