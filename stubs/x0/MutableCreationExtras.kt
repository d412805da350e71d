// Stand-in for the lifecycle library's MutableCreationExtras, written from its callers here.
package x0

/** A mutable copy of the extras. */
class MutableCreationExtras(extras: CreationExtras) : CreationExtras() {
    init {
        map.putAll(extras.map)
    }
}
