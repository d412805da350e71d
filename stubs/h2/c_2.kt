// Stand-in for Tink's AES-CMAC variants, written from their callers here.
package h2

class c_2 private constructor(private val name: String) {
    override fun toString() = name

    companion object {
        @JvmField
        val b = c_2("TINK")

        @JvmField
        val c = c_2("CRUNCHY")

        @JvmField
        val d = c_2("LEGACY")

        @JvmField
        val e = c_2("NO_PREFIX")
    }
}
