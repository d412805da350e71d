// Stand-in for Tink's AES-CMAC variants, written from their callers here.
package h2

class AesCmacVariant private constructor(private val name: String) {
    override fun toString() = name

    companion object {
        @JvmField
        val TINK = AesCmacVariant("TINK")

        @JvmField
        val CRUNCHY = AesCmacVariant("CRUNCHY")

        @JvmField
        val LEGACY = AesCmacVariant("LEGACY")

        @JvmField
        val NO_PREFIX = AesCmacVariant("NO_PREFIX")
    }
}
