package secure.storage

import android.content.Context
import java.util.concurrent.Executors

/**
 * The start: the engine creates it with a Context and its messenger. It keeps one storage and runs
 * each method call sent on "secure_storage" off the main thread, one after another.
 */
class SecureStoragePlugin(context: Context, messenger: g3.BinaryMessenger) {
    private val storage = o2.SecureStorage(context)
    /**
     * A single thread runs calls in arrival order, so they never overlap on the shared storage.
     */
    private val executor = Executors.newSingleThreadExecutor()

    init {
        // The handler returns at once, and the reply is sent later from the executor thread.
        messenger.setMessageHandler("secure_storage") { message, reply ->
            executor.execute(e0.MethodCallRunner(storage, message as g3.MethodCall, f3.MethodResult(reply)))
        }
    }
}
