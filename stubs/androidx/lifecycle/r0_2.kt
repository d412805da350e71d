// Stand-in for the lifecycle library's ViewModel factory, written from its callers here.
package androidx.lifecycle

interface r0_2 {
    fun a(modelClass: Class<*>): o0_2

    fun b(modelClass: Class<*>, extras: x0.b_2): o0_2
}
