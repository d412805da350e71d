// Stand-in for Tink's HMAC variants, written from their callers here.
package h2

class i_2 private constructor(private val name: String) {
    override fun toString() = name

    companion object {
        @JvmField
        val b = i_2("TINK")

        @JvmField
        val c = i_2("CRUNCHY")

        @JvmField
        val d = i_2("LEGACY")

        @JvmField
        val e = i_2("NO_PREFIX")
    }
}
