// Stand-in for the lifecycle library's empty CreationExtras, written from its callers here.
package x0

class a_2 private constructor() : b_2() {
    companion object {
        @JvmField
        val b = a_2()
    }
}
