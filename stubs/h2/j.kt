// Stand-in for Tink's HMAC parameters, written from their callers here.
package h2

class j(a: Int, @JvmField val c: i_2) : g2.x_2(a, c, i_2.e)
