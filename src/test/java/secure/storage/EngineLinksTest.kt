/*
 * Checks two engine links. The first is the accessibility channel forwarding semantics actions to
 * FlutterJNI. The second is getInstance caching one injector whose loader settings share its
 * executor.
 */
package secure.storage

import io.flutter.embedding.engine.FlutterJNI
import io.flutter.view.AccessibilityBridge.Action
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Kind 5, the accessibility channel, and getInstance, the engine loader (kind 23). */
@RunWith(RobolectricTestRunner::class)
class EngineLinksTest {
    @Test
    fun accessibilityChannelReachesTheEngine() {
        val dartExecutor = l.DartExecutor()
        val engine = FlutterJNI()
        val channel = SecureStorageHelper(dartExecutor, engine)
        // Building the channel is enough to register its handler on the executor.
        assertTrue(dartExecutor.handlers.containsKey("flutter/accessibility"))
        channel.dispatchSemanticsAction(1, Action.TAP)
        channel.dispatchSemanticsAction(2, Action.SET_TEXT, "hi")
        // Each action is recorded as id, action and argument, with null when no argument is given.
        assertEquals(listOf(listOf(1, Action.TAP, null), listOf(2, Action.SET_TEXT, "hi")), engine.semanticsActions)
    }

    @Test
    fun getInstanceBuildsTheLoaderOnce() {
        // Clearing the cached injector makes the next getInstance build a fresh one.
        SecureStorageHelper.injectorInstance = null
        val injector = SecureStorageHelper.getInstance()
        assertSame(injector, SecureStorageHelper.getInstance())
        val loader = injector.primary as LoaderSettings
        assertFalse(loader.a_3 || loader.b)
        assertNotNull(loader.flutterJni)
        assertSame(injector.tertiary, loader.executorService)
        // The shared executor's threads carry the flutter-worker- name prefix.
        assertTrue(loader.executorService!!.submit<String> { Thread.currentThread().name }.get().startsWith("flutter-worker-"))
    }
}
