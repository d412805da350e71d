// Stand-in for Tink's AES-SIV variants, written from their callers here.
package d2

class d_2 private constructor(private val name: String) {
    override fun toString() = name

    companion object {
        @JvmField
        val b = d_2("TINK")

        @JvmField
        val c = d_2("CRUNCHY")

        @JvmField
        val d = d_2("NO_PREFIX")
    }
}
