// Stand-in for Tink's AES-CMAC variants, written from their callers here.
package h2

class AesCmacVariant private constructor(private val name: String) {
    override fun toString() = name

    companion object {
        @JvmField
        val b = AesCmacVariant("TINK")

        @JvmField
        val c = AesCmacVariant("CRUNCHY")

        @JvmField
        val d = AesCmacVariant("LEGACY")

        @JvmField
        val e = AesCmacVariant("NO_PREFIX")
    }
}
