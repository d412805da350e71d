// Stand-in for the core library's TypedValue cache, written from its callers here.
package z

import android.util.TypedValue

class TypedValueCache private constructor() {
    companion object {
        @JvmField
        val tempTypedValue = ThreadLocal<TypedValue>()
    }
}
