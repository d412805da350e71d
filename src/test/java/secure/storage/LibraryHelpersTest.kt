/*
 * Covers four more roles of SecureStorageHelper, each reached through its own constructor or
 * factory: a view-model provider over a store and a factory, list-view helpers over an op pool and
 * a child holder, a styled-attributes reader, and a window-layout tracker. Each test builds the
 * helper directly on library or Robolectric objects. It then checks the results against the state
 * of those objects, such as the store's map, the pool's slots, the typeface cache and the
 * listeners' last info.
 */
package secure.storage

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.res.TypedArray
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.util.TypedValue
import android.view.View
import androidx.lifecycle.SavedStateViewModelFactory
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelFactory
import androidx.lifecycle.ViewModelStore
import androidx.recyclerview.widget.RecyclerView
import java.util.function.Consumer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** View models (kind 1), list view (kinds 2, 3), styled attributes (kind 15) and window layout (kind 22). */
@RunWith(RobolectricTestRunner::class)
class LibraryHelpersTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    /**
     * Two distinct model classes, so one key can be requested with a different class.
     */
    class Model : ViewModel()

    class Other : ViewModel()

    @Test
    fun viewModelsAreKeptUnderTheirKey() {
        val store = ViewModelStore()
        val keys = ArrayList<Any?>()
        val factory = object : ViewModelFactory {
            // Only the overload with extras is expected to run here; the plain one fails the test
            // if it is called.
            override fun create(modelClass: Class<*>) = throw AssertionError("b is there")

            override fun create(modelClass: Class<*>, extras: x0.CreationExtras): ViewModel {
                // Records the key the provider passes in the extras, so the test can count one
                // creation per key.
                keys.add(extras.map[ViewModelProvider.viewModelKey])
                return modelClass.getDeclaredConstructor().newInstance() as ViewModel
            }
        }
        // The provider keeps models in store under their key. It asks the factory only when the
        // entry is missing or belongs to another class.
        val provider = SecureStorageHelper(store, factory)
        val model = provider.getViewModel(Model::class.java, "k")
        // A second request with the same class and key returns the stored model without calling
        // the factory, so keys keeps one entry.
        assertSame(model, provider.getViewModel(Model::class.java, "k"))
        assertEquals(listOf("k"), keys)
        // The same key with another class replaces the entry: the old model is cleared, and the
        // new one is stored under k.
        val other = provider.getViewModel(Other::class.java, "k")
        assertTrue(model.cleared && !other.cleared)
        assertSame(other, store.map["k"])

        val lifecycle = Any()
        val registry = Any()
        // With a SavedStateViewModelFactory, the existing model of the right class is returned as
        // it is. The registry and the lifecycle are attached to it, in that order.
        assertSame(other, SecureStorageHelper(store, SavedStateViewModelFactory(lifecycle, registry)).getViewModel(Other::class.java, "k"))
        assertEquals(listOf(registry, lifecycle), other.attachedSavedState)

        // The extras overload throws AbstractMethodError, yet the provider still returns a Model,
        // which only the plain create makes.
        val older = object : ViewModelFactory {
            override fun create(modelClass: Class<*>) = Model()

            override fun create(modelClass: Class<*>, extras: x0.CreationExtras) = throw AbstractMethodError()
        }
        assertTrue(SecureStorageHelper(store, older).getViewModel(Model::class.java, "j") is Model)
    }

    @Test
    fun listViewPoolsOpsAndReadsItsChildren() {
        val ops = SecureStorageHelper(a0.ListEncoder())
        // primary holds the pool that recycleAndClear fills.
        val pool = ops.primary as e0.SimplePool
        val op = c1.UpdateOp()
        val list = arrayListOf(op, c1.UpdateOp())
        // Both ops go to the pool in list order, and the list is emptied.
        ops.recycleAndClear(list)
        assertTrue(list.isEmpty())
        assertEquals(2, pool.poolSize)
        assertSame(op, pool.pool[0])
        // Recycling an op that is already in the pool throws instead of pooling it twice.
        assertEquals("Already in the pool!", assertThrows(IllegalStateException::class.java) { ops.recycleAndClear(arrayListOf(op)) }.message)
        assertEquals(7, ops.adjustPosition(7, 0))

        val recycler = RecyclerView(context)
        recycler.addView(View(context))
        // Over the list view, the helper passes child count and child lookup through to it.
        val children = SecureStorageHelper(a0.HandlerHolder(1, recycler))
        assertEquals(1, children.getChildCount())
        assertSame(recycler.getChildAt(0), children.getChildAt(0))
        (children.secondary as c1.Bucket).data = 5
        @Suppress("UNCHECKED_CAST")
        (children.tertiary as ArrayList<Any?>).add(View(context))
        assertEquals("101, hidden list:1", children.toString())
    }

    @Test
    fun styledAttributesReadResourcesInlineValuesAndFonts() {
        // Four attributes at indices 0 to 3: index 0 resolves to a stateful color list, index 1 to
        // a drawable, index 2 to a plain color and index 3 to a font family.
        val attrs = intArrayOf(android.R.attr.textColorPrimary, android.R.attr.listDivider, android.R.attr.panelColorBackground, android.R.attr.fontFamily)
        val styled = SecureStorageHelper.obtainStyledAttributes(context, null, attrs, android.R.attr.textAppearance)
        assertTrue(styled.getColorStateList(0)!!.isStateful)
        assertFalse(styled.getColorStateList(2)!!.isStateful)
        assertNotNull(styled.getDrawable(1))
        assertTrue(styled.getDrawable(2) is ColorDrawable)
        // getDrawableIfKnown gives a drawable for index 1 but null for the color at index 2,
        // although getDrawable turns that color into a ColorDrawable.
        assertNotNull(styled.getDrawableIfKnown(1))
        assertNull(styled.getDrawableIfKnown(2))

        var failures = 0
        val loaded = ArrayList<Typeface>()
        val callback = object : n.FontCallback {
            override fun onFontRetrievalFailed() {
                failures++
            }

            override fun onFontRetrieved(typeface: Typeface) {
                loaded.add(typeface)
            }
        }
        // Both lookups return null, and each reports one failure through the callback, so failures
        // reaches 2.
        assertNull(styled.getFont(3, 0, callback))
        assertNull(styled.getFont(0, 0, callback))
        assertEquals(2, failures)

        val array = styled.secondary as TypedArray
        val id = array.getResourceId(0, 0)
        val value = TypedValue()
        context.resources.getValue(id, value, true)
        // Caches a typeface under the uid built from the resource id, value string and asset
        // cookie of index 0, so the next getFont for index 0 finds it.
        a0.TypefaceLoader.typefaceCache.put(a0.TypefaceLoader.createResourceUid(context.resources, id, value.string.toString(), value.assetCookie, 0), Typeface.MONOSPACE)
        assertSame(Typeface.MONOSPACE, styled.getFont(0, 0, callback))
        // Idling the main looper runs any callback posted to it before loaded is checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(Typeface.MONOSPACE), loaded)

        val restricted = object : ContextWrapper(context) {
            override fun isRestricted() = true
        }
        // A restricted context gets null without any callback, so failures stays at 2.
        assertNull(SecureStorageHelper(restricted, array).getFont(3, 0, callback))
        assertEquals(2, failures)
        // Recycling through the helper recycles the underlying array, so recycling the array again
        // throws.
        styled.recycle()
        assertThrows(RuntimeException::class.java) { array.recycle() }
    }

    @Test
    fun layoutInfoReachesTheListenersOfItsActivityOnce() {
        val activity = Robolectric.buildActivity(Activity::class.java).get()
        val seen = ArrayList<q1.WindowLayoutInfo>()
        val others = ArrayList<q1.WindowLayoutInfo>()
        // Two listeners, each bound to a different activity.
        val listeners = t1.ListenerHolder()
        listeners.windowLayoutChangeCallbacks.add(t1.LayoutListener(activity, Consumer { seen.add(it) }))
        listeners.windowLayoutChangeCallbacks.add(t1.LayoutListener(Robolectric.buildActivity(Activity::class.java).get(), Consumer { others.add(it) }))
        val tracker = SecureStorageHelper(i3.ContentHolder(listeners))
        // Only the listener of the matching activity receives the info. The identical second
        // update is not delivered again, and the listener's lastInfo holds the delivered value.
        tracker.updateLayoutInfo(activity, q1.WindowLayoutInfo(listOf("fold")))
        tracker.updateLayoutInfo(activity, q1.WindowLayoutInfo(listOf("fold")))
        assertEquals(listOf(q1.WindowLayoutInfo(listOf("fold"))), seen)
        assertEquals(q1.WindowLayoutInfo(listOf("fold")), listeners.windowLayoutChangeCallbacks[0].lastInfo)
        assertTrue(others.isEmpty())
    }
}
