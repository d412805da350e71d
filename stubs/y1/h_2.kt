// Stand-in for Tink's AES-EAX, AES-GCM and AES-GCM-SIV variants, written from their callers here.
package y1

class h_2 private constructor(private val name: String) {
    override fun toString() = name

    companion object {
        @JvmField
        val k = h_2("TINK")

        @JvmField
        val l = h_2("CRUNCHY")

        @JvmField
        val m = h_2("NO_PREFIX")

        @JvmField
        val n = h_2("TINK")

        @JvmField
        val o = h_2("CRUNCHY")

        @JvmField
        val p = h_2("NO_PREFIX")

        @JvmField
        val q = h_2("TINK")

        @JvmField
        val r = h_2("CRUNCHY")

        @JvmField
        val s = h_2("NO_PREFIX")
    }
}
