// Stand-in for Tink's AES-CMAC parameters, written from their callers here.
package h2

class AesCmacParameters(a: Int, @JvmField val b: Int, @JvmField val c: AesCmacVariant) : g2.KeyParameters(a, c, AesCmacVariant.e)
