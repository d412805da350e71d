// Stand-in for Tink's AES-EAX parameters, written from their callers here.
package y1

class l_2(a: Int, @JvmField val d: h_2) : g2.x_2(a, d, h_2.m)
