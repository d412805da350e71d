// Stand-in for Tink's AES-SIV variants, written from their callers here.
package d2

class AesSivVariant private constructor(private val name: String) {
    override fun toString() = name

    companion object {
        @JvmField
        val TINK = AesSivVariant("TINK")

        @JvmField
        val CRUNCHY = AesSivVariant("CRUNCHY")

        @JvmField
        val NO_PREFIX = AesSivVariant("NO_PREFIX")
    }
}
