// Stand-in for the lifecycle library's empty CreationExtras, written from its callers here.
package x0

class EmptyCreationExtras private constructor() : CreationExtras() {
    companion object {
        @JvmField
        val instance = EmptyCreationExtras()
    }
}
