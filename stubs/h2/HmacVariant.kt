// Stand-in for Tink's HMAC variants, written from their callers here.
package h2

class HmacVariant private constructor(private val name: String) {
    override fun toString() = name

    companion object {
        @JvmField
        val b = HmacVariant("TINK")

        @JvmField
        val c = HmacVariant("CRUNCHY")

        @JvmField
        val d = HmacVariant("LEGACY")

        @JvmField
        val e = HmacVariant("NO_PREFIX")
    }
}
