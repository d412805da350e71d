// Stand-in for the Flutter engine's worker thread factory, written from its callers here.
package u2

import java.util.concurrent.ThreadFactory

/** Names each thread after threadId, the number of threads made so far. */
class WorkerThreadFactory : ThreadFactory {
    @JvmField
    var threadId = 0

    @Synchronized
    override fun newThread(runnable: Runnable) = Thread(runnable, "flutter-worker-" + threadId++)
}
