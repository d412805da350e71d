package secure.storage

import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PreferencesApiTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    @Test
    fun storesAndReadsAString() {
        val api = SecureStorageHelper(g3.f_2(), context, a0.p_2())
        api.a("s", "x", l3.j(null))
        assertEquals("x", api.q("s", l3.j(null)))
    }
}
