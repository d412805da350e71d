/*
 * Tests SecureStorageHelper in its keyboard-manager role, on a view built over a fresh messenger.
 * A key listener on the view stands in for the view's own dispatch. It records every event the
 * manager sends back to the view, and what handleKeyEvent returns for it. The first test scripts
 * replies on the two engine channels to show which events are redispatched. The second binds an
 * input connection and checks how unhandled key presses edit its text and selection.
 */
package secure.storage

import android.os.Looper
import android.text.Selection
import android.text.SpannableStringBuilder
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.view.inputmethod.InputMethodManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter

/** Kind 24, the engine view's keyboard manager. */
@RunWith(RobolectricTestRunner::class)
class KeyboardTest {
    private val messenger = g3.BinaryMessenger()
    private val view = v2.FlutterView(RuntimeEnvironment.getApplication(), messenger)
    private val manager = SecureStorageHelper(view)
    private val redispatched = ArrayList<KeyEvent>()
    private val returned = ArrayList<Boolean>()
    /**
     * A plain key-down of X, reused by both tests.
     */
    private val x = KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_X)

    /** The view's own dispatch asks the keyboard manager, as the engine's view does. */
    @Before
    fun listen() = view.setOnKeyListener { _, _, event ->
        redispatched.add(event)
        // This re-entrant call is made while the event is being redispatched, and the test expects
        // it to return false.
        returned.add(manager.handleKeyEvent(event))
        // Returning false leaves the event unconsumed by the listener.
        false
    }

    /**
     * Registers a fixed answer on each channel, and every later message on that channel gets it.
     */
    private fun engine(keyData: Boolean, keyEvent: Boolean) {
        messenger.setMessageHandler("flutter/keydata") { _, reply -> reply(keyData) }
        messenger.setMessageHandler("flutter/keyevent") { _, reply -> reply(keyEvent) }
    }

    private fun press(keyCode: Int, meta: Int = 0) = manager.onUnhandledKeyEvent(KeyEvent(0, 0, KeyEvent.ACTION_DOWN, keyCode, 0, meta))

    @Test
    fun onlyAnEventThatNoResponderHandlesGoesBackToTheView() {
        // Constructing the manager registered it under flutter/keyboard on the view's messenger.
        assertSame(manager, (messenger.handlers["flutter/keyboard"] as a0.HandlerHolder).target)
        // Two responders, in this order.
        assertEquals(listOf(v2.KeyEmbedderResponder::class.java, o2.StorageCipherFactory::class.java), (manager.primary as Array<*>).map { it!!.javaClass })

        // With no handler on either channel, the event is still reported handled, but it goes back
        // to the view once, and nothing is left in secondary afterwards.
        assertTrue(manager.handleKeyEvent(x))
        assertEquals(listOf(x), redispatched)
        assertEquals(listOf(false), returned)
        assertTrue((manager.secondary as Set<*>).isEmpty())

        engine(keyData = false, keyEvent = true)
        manager.handleKeyEvent(x)
        engine(keyData = true, keyEvent = false)
        manager.handleKeyEvent(x)
        // When either channel answers true, the event stays away from the view, so the count
        // remains one.
        assertEquals(1, redispatched.size)
        engine(keyData = false, keyEvent = false)
        manager.handleKeyEvent(x)
        // Only when both channels decline is the event redispatched again.
        assertEquals(2, redispatched.size)
    }

    @Test
    fun editsTheTextOfTheInputConnection() {
        val text = SpannableStringBuilder("abcdefg")
        // Selects cde, from index 2 up to 5.
        Selection.setSelection(text, 2, 5)
        val info = EditorInfo()
        info.imeOptions = EditorInfo.IME_ACTION_DONE or EditorInfo.IME_FLAG_NO_EXTRACT_UI
        val actions = ArrayList<Int>()
        val connection = object : io.flutter.plugin.editing.InputConnectionAdaptor(view, text, info) {
            // Records editor actions instead of carrying them out.
            override fun performEditorAction(action: Int) = actions.add(action)
        }
        view.textInputPlugin.lastInputConnection = connection
        // The device's input method binds to the connection.
        val binding = ReflectionHelpers.callConstructor(
            Class.forName("android.view.inputmethod.RemoteInputConnectionImpl"),
            ClassParameter.from(Looper::class.java, Looper.getMainLooper()),
            ClassParameter.from(InputConnection::class.java, connection),
            ClassParameter.from(InputMethodManager::class.java, view.textInputPlugin.inputMethodManager),
            ClassParameter.from(View::class.java, view)
        )
        ReflectionHelpers.setField(view.textInputPlugin.inputMethodManager, "mServedInputConnection", binding)

        manager.onUnhandledKeyEvent(x)
        // Typing x replaces the selection cde, so abcdefg becomes abxfg and the cursor sits after
        // the x, at 3.
        assertEquals("abxfg", text.toString())
        assertEquals(3, Selection.getSelectionStart(text))
        press(KeyEvent.KEYCODE_DPAD_LEFT)
        press(KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.META_SHIFT_ON)
        // Left moves the cursor from 3 to 2, and shift-right then extends the selection to 2..3.
        assertEquals(listOf(2, 3), listOf(Selection.getSelectionStart(text), Selection.getSelectionEnd(text)))
        press(KeyEvent.KEYCODE_DPAD_UP)
        // Up moves the selection end to the start, 0, and down moves it to the end of abxfg, which
        // is 5.
        assertEquals(0, Selection.getSelectionEnd(text))
        press(KeyEvent.KEYCODE_DPAD_DOWN)
        assertEquals(5, Selection.getSelectionEnd(text))

        // With IME_ACTION_DONE set, the first enter performs that action. Once the input type is
        // multi-line, the second enter inserts a newline at the end instead.
        press(KeyEvent.KEYCODE_ENTER)
        info.inputType = EditorInfo.TYPE_TEXT_FLAG_MULTI_LINE
        press(KeyEvent.KEYCODE_ENTER)
        assertEquals(listOf(EditorInfo.IME_ACTION_DONE), actions)
        assertEquals("abxfg\n", text.toString())

        val up = KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_X)
        manager.onUnhandledKeyEvent(up)
        // A key-up is not typed into the text. It goes back to the view and is the only
        // redispatched event in this test.
        assertEquals(listOf(up), redispatched)
    }
}
