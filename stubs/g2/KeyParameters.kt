// Stand-in for Tink's key parameters, written from their callers here.
package g2

/** a the key size in bytes; a() true unless the variant is the one without a prefix. */
abstract class KeyParameters(@JvmField val keySizeBytes: Int, private val variant: Any, private val noPrefix: Any) {
    fun hasIdRequirement(): Boolean = variant != noPrefix
}
