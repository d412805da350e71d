// Stand-in for the lifecycle library's MutableCreationExtras, written from its callers here.
package x0

/** A mutable copy of the extras. */
class c_2(extras: b_2) : b_2() {
    init {
        a.putAll(extras.a)
    }
}
