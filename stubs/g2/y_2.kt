// Stand-in for Tink's keys, written from their callers here.
package g2

/** a the parameters, b the key material, c the output prefix, d the id or null. */
abstract class y_2(@JvmField val a: x_2, @JvmField val b: i3.a_2, @JvmField val c: n2.a_2, @JvmField val d: Int?)
