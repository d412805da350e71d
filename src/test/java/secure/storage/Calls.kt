package secure.storage

import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit

/** Sends a storage method call as the engine does and waits for the reply. */
fun call(messenger: g3.BinaryMessenger, method: String, vararg arguments: Pair<String, Any?>): Any? {
    val reply = CompletableFuture<Any?>()
    messenger.send("secure_storage", g3.MethodCall(method, mapOf(*arguments))) { reply.complete(it) }
    // Waits up to 60 seconds, and get throws TimeoutException when no reply comes.
    return reply.get(60, TimeUnit.SECONDS)
}
