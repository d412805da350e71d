package secure.storage

import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit

/** Sends a storage method call as the engine does and waits for the reply. */
fun call(messenger: g3.f_2, method: String, vararg arguments: Pair<String, Any?>): Any? {
    val reply = CompletableFuture<Any?>()
    messenger.send("secure_storage", g3.k_2(method, mapOf(*arguments))) { reply.complete(it) }
    return reply.get(60, TimeUnit.SECONDS)
}
