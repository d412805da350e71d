// Stand-in for the appcompat library's drawable manager, written from its callers here.
package n

class t_2 private constructor() {
    /** The resource manager that loads the drawables. */
    @JvmField
    val a = s_2()

    companion object {
        private val instance = t_2()

        @JvmStatic
        fun a(): t_2 = instance
    }
}
