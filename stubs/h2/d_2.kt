// Stand-in for Tink's AES-CMAC parameters, written from their callers here.
package h2

class d_2(a: Int, @JvmField val b: Int, @JvmField val c: c_2) : g2.x_2(a, c, c_2.e)
