// Stand-in for the core library's simple object pool, written from its callers here.
package e0

/** poolSize: how many objects the pool holds; pool: the pool's slots. */
class SimplePool(size: Int) {
    @JvmField
    var poolSize = 0

    @JvmField
    val pool = arrayOfNulls<Any>(size)
}
