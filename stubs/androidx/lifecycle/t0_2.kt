// Stand-in for the lifecycle library's ViewModelStore, written from its callers here.
package androidx.lifecycle

/** a: key to view model. */
class t0_2 {
    @JvmField
    val a = HashMap<String, o0_2>()
}
