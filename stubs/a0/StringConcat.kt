// Stand-in for the Kotlin runtime's string builder helper, written from its callers here.
package a0

object StringConcat {
    /** The text followed by the number. */
    @JvmStatic
    fun concat(n: Int, text: String): String = text + n
}
