// Stand-in for the appcompat library's drawable manager, written from its callers here.
package n

class DrawableManager private constructor() {
    /** The resource manager that loads the drawables. */
    @JvmField
    val resourceManager = ResourceManager()

    companion object {
        private val instance = DrawableManager()

        @JvmStatic
        fun get(): DrawableManager = instance
    }
}
