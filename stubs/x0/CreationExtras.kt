// Stand-in for the lifecycle library's CreationExtras, written from its callers here.
package x0

/** map: extras key to value. */
open class CreationExtras {
    @JvmField
    val map = LinkedHashMap<Any, Any?>()
}
