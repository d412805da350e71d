// Stand-in for Tink's AES-SIV variants, written from their callers here.
package d2

class AesSivVariant private constructor(private val name: String) {
    override fun toString() = name

    companion object {
        @JvmField
        val b = AesSivVariant("TINK")

        @JvmField
        val c = AesSivVariant("CRUNCHY")

        @JvmField
        val d = AesSivVariant("NO_PREFIX")
    }
}
