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
import androidx.lifecycle.m0_2
import androidx.lifecycle.o0_2
import androidx.lifecycle.p0_2
import androidx.lifecycle.r0_2
import androidx.lifecycle.t0_2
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

    class Model : o0_2()

    class Other : o0_2()

    @Test
    fun viewModelsAreKeptUnderTheirKey() {
        val store = t0_2()
        val keys = ArrayList<Any?>()
        val factory = object : r0_2 {
            override fun a(modelClass: Class<*>) = throw AssertionError("b is there")

            override fun b(modelClass: Class<*>, extras: x0.b_2): o0_2 {
                keys.add(extras.a[p0_2.b])
                return modelClass.getDeclaredConstructor().newInstance() as o0_2
            }
        }
        val provider = SecureStorageHelper(store, factory)
        val model = provider.getViewModel(Model::class.java, "k")
        assertSame(model, provider.getViewModel(Model::class.java, "k"))
        assertEquals(listOf("k"), keys)
        val other = provider.getViewModel(Other::class.java, "k")
        assertTrue(model.a && !other.a)
        assertSame(other, store.a["k"])

        val lifecycle = Any()
        val registry = Any()
        assertSame(other, SecureStorageHelper(store, m0_2(lifecycle, registry)).getViewModel(Other::class.java, "k"))
        assertEquals(listOf(registry, lifecycle), other.c)

        val older = object : r0_2 {
            override fun a(modelClass: Class<*>) = Model()

            override fun b(modelClass: Class<*>, extras: x0.b_2) = throw AbstractMethodError()
        }
        assertTrue(SecureStorageHelper(store, older).getViewModel(Model::class.java, "j") is Model)
    }

    @Test
    fun listViewPoolsOpsAndReadsItsChildren() {
        val ops = SecureStorageHelper(a0.p_2())
        val pool = ops.primary as e0.j
        val op = c1.a_2()
        val list = arrayListOf(op, c1.a_2())
        ops.recycleAndClear(list)
        assertTrue(list.isEmpty())
        assertEquals(2, pool.a)
        assertSame(op, pool.b[0])
        assertEquals("Already in the pool!", assertThrows(IllegalStateException::class.java) { ops.recycleAndClear(arrayListOf(op)) }.message)
        assertEquals(7, ops.adjustPosition(7, 0))

        val recycler = RecyclerView(context)
        recycler.addView(View(context))
        val children = SecureStorageHelper(a0.h_2(1, recycler))
        assertEquals(1, children.getChildCount())
        assertSame(recycler.getChildAt(0), children.getChildAt(0))
        (children.secondary as c1.b_2).a = 5
        @Suppress("UNCHECKED_CAST")
        (children.tertiary as ArrayList<Any?>).add(View(context))
        assertEquals("101, hidden list:1", children.toString())
    }

    @Test
    fun styledAttributesReadResourcesInlineValuesAndFonts() {
        val attrs = intArrayOf(android.R.attr.textColorPrimary, android.R.attr.listDivider, android.R.attr.panelColorBackground, android.R.attr.fontFamily)
        val styled = SecureStorageHelper.obtainStyledAttributes(context, null, attrs, android.R.attr.textAppearance)
        assertTrue(styled.getColorStateList(0)!!.isStateful)
        assertFalse(styled.getColorStateList(2)!!.isStateful)
        assertNotNull(styled.getDrawable(1))
        assertTrue(styled.getDrawable(2) is ColorDrawable)
        assertNotNull(styled.getDrawableIfKnown(1))
        assertNull(styled.getDrawableIfKnown(2))

        var failures = 0
        val loaded = ArrayList<Typeface>()
        val callback = object : n.u0_2 {
            override fun a() {
                failures++
            }

            override fun b(typeface: Typeface) {
                loaded.add(typeface)
            }
        }
        assertNull(styled.getFont(3, 0, callback))
        assertNull(styled.getFont(0, 0, callback))
        assertEquals(2, failures)

        val array = styled.secondary as TypedArray
        val id = array.getResourceId(0, 0)
        val value = TypedValue()
        context.resources.getValue(id, value, true)
        a0.i_2.b.b(a0.i_2.b(context.resources, id, value.string.toString(), value.assetCookie, 0), Typeface.MONOSPACE)
        assertSame(Typeface.MONOSPACE, styled.getFont(0, 0, callback))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(Typeface.MONOSPACE), loaded)

        val restricted = object : ContextWrapper(context) {
            override fun isRestricted() = true
        }
        assertNull(SecureStorageHelper(restricted, array).getFont(3, 0, callback))
        assertEquals(2, failures)
        styled.recycle()
        assertThrows(RuntimeException::class.java) { array.recycle() }
    }

    @Test
    fun layoutInfoReachesTheListenersOfItsActivityOnce() {
        val activity = Robolectric.buildActivity(Activity::class.java).get()
        val seen = ArrayList<q1.j>()
        val others = ArrayList<q1.j>()
        val listeners = t1.l_2()
        listeners.b.add(t1.k_2(activity, Consumer { seen.add(it) }))
        listeners.b.add(t1.k_2(Robolectric.buildActivity(Activity::class.java).get(), Consumer { others.add(it) }))
        val tracker = SecureStorageHelper(i3.a_2(listeners))
        tracker.updateLayoutInfo(activity, q1.j(listOf("fold")))
        tracker.updateLayoutInfo(activity, q1.j(listOf("fold")))
        assertEquals(listOf(q1.j(listOf("fold"))), seen)
        assertEquals(q1.j(listOf("fold")), listeners.b[0].c)
        assertTrue(others.isEmpty())
    }
}
