// Stand-in for the lifecycle library's saved-state ViewModel factory, written from its callers here.
package androidx.lifecycle

/** d the lifecycle, e the saved-state registry. It makes models with their no-argument constructor. */
open class m0_2(@JvmField val d: Any?, @JvmField val e: Any?) : r0_2 {
    override fun a(modelClass: Class<*>) = modelClass.getDeclaredConstructor().newInstance() as o0_2

    override fun b(modelClass: Class<*>, extras: x0.b_2) = a(modelClass)
}
