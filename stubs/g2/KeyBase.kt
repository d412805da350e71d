// Stand-in for Tink's keys, written from their callers here.
package g2

/** a the parameters, b the key material, c the output prefix, d the id or null. */
abstract class KeyBase(@JvmField val a: KeyParameters, @JvmField val b: i3.ContentHolder, @JvmField val c: n2.Bytes, @JvmField val d: Int?)
