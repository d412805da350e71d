// Stand-in for Tink's AES-GCM-SIV parameters, written from their callers here.
package y1

class r_2(a: Int, @JvmField val b: h_2) : g2.x_2(a, b, h_2.s)
