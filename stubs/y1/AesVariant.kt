// Stand-in for Tink's AES-EAX, AES-GCM and AES-GCM-SIV variants, written from their callers here.
package y1

class AesVariant private constructor(private val name: String) {
    override fun toString() = name

    companion object {
        @JvmField
        val k = AesVariant("TINK")

        @JvmField
        val l = AesVariant("CRUNCHY")

        @JvmField
        val m = AesVariant("NO_PREFIX")

        @JvmField
        val n = AesVariant("TINK")

        @JvmField
        val o = AesVariant("CRUNCHY")

        @JvmField
        val p = AesVariant("NO_PREFIX")

        @JvmField
        val q = AesVariant("TINK")

        @JvmField
        val r = AesVariant("CRUNCHY")

        @JvmField
        val s = AesVariant("NO_PREFIX")
    }
}
