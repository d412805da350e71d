// Stand-in for Tink's HMAC variants, written from their callers here.
package h2

class HmacVariant private constructor(private val name: String) {
    override fun toString() = name

    companion object {
        @JvmField
        val TINK = HmacVariant("TINK")

        @JvmField
        val CRUNCHY = HmacVariant("CRUNCHY")

        @JvmField
        val LEGACY = HmacVariant("LEGACY")

        @JvmField
        val NO_PREFIX = HmacVariant("NO_PREFIX")
    }
}
