// Stand-in for Tink's keys, written from their callers here.
package g2

/** a the parameters, b the key material, c the output prefix, d the id or null. */
abstract class KeyBase(@JvmField val parameters: KeyParameters, @JvmField val keyBytes: i3.ContentHolder, @JvmField val outputPrefix: n2.Bytes, @JvmField val idRequirement: Int?)
