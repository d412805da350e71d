// Stand-in for Tink's AES-EAX, AES-GCM and AES-GCM-SIV variants, written from their callers here.
package y1

class AesVariant private constructor(private val name: String) {
    override fun toString() = name

    companion object {
        @JvmField
        val EAX_TINK = AesVariant("TINK")

        @JvmField
        val EAX_CRUNCHY = AesVariant("CRUNCHY")

        @JvmField
        val EAX_NO_PREFIX = AesVariant("NO_PREFIX")

        @JvmField
        val GCM_TINK = AesVariant("TINK")

        @JvmField
        val GCM_CRUNCHY = AesVariant("CRUNCHY")

        @JvmField
        val GCM_NO_PREFIX = AesVariant("NO_PREFIX")

        @JvmField
        val GCM_SIV_TINK = AesVariant("TINK")

        @JvmField
        val GCM_SIV_CRUNCHY = AesVariant("CRUNCHY")

        @JvmField
        val GCM_SIV_NO_PREFIX = AesVariant("NO_PREFIX")
    }
}
