// Stand-in for Tink's AES-SIV parameters, written from their callers here.
package d2

class e_2(a: Int, @JvmField val b: d_2) : g2.x_2(a, b, d_2.d)
