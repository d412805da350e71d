// Stand-in for the Kotlin runtime's string concatenation helper, written from its callers here.
package v2

object Concat {
    @JvmStatic
    fun stringPlus(a: String, b: String): String = a + b
}
