// Stand-in for the Kotlin runtime's parameter checks, written from its callers here.
package l1

object Intrinsics {
    /** Throws NullPointerException when the parameter is null. */
    @JvmStatic
    fun checkNotNullParameter(value: Any?) {
        // Takes no parameter name, unlike Kotlin's, whose message names it.
        if (value == null) {
            throw NullPointerException("Parameter specified as non-null is null")
        }
    }
}
