// Stand-in for Tink's HMAC parameters, written from their callers here.
package h2

class HmacParameters(a: Int, @JvmField val c: HmacVariant) : g2.KeyParameters(a, c, HmacVariant.e)
