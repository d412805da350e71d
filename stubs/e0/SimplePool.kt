// Stand-in for the core library's simple object pool, written from its callers here.
package e0

/** a: how many objects the pool holds; b: the pool's slots. */
class SimplePool(size: Int) {
    @JvmField
    var poolSize = 0

    @JvmField
    val pool = arrayOfNulls<Any>(size)
}
