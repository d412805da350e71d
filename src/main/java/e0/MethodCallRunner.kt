package e0

import secure.storage.SecureStorageHelper

/**
 * Runs one storage method call: builds the options from the call's "options" map, initialises the
 * storage when it has no data file yet, and answers through the default branch of onSuccess().
 */
class MethodCallRunner(private val storage: o2.SecureStorage, @JvmField val call: g3.MethodCall, @JvmField val result: f3.MethodResult) : Runnable {
    override fun run() {
        try {
            // A missing arguments map or "options" entry gives empty options, so every flag reads
            // false and every name takes its default.
            @Suppress("UNCHECKED_CAST")
            val options = o2.StorageOptions((call.arguments as Map<*, *>?)?.get("options") as Map<String, Any?>? ?: emptyMap())
            // This is set before either step runs, because both steps read the storage's options.
            storage.options = options
            val answer = SecureStorageHelper(storage, options, this, 20)
            // Without a data file the storage is initialised first, and that step is handed the
            // answer to run next.
            if (storage.preferences == null) {
                SecureStorageHelper(options, answer, storage, 16).onSuccess(null)
            } else {
                answer.onSuccess(null)
            }
        } catch (e: Exception) {
            reportError(e)
        }
    }

    /** Reports the exception as an error result. */
    fun reportError(e: Exception) = result.error("Exception encountered", call.method, e.toString())
}
