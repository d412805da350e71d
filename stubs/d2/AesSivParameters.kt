// Stand-in for Tink's AES-SIV parameters, written from their callers here.
package d2

class AesSivParameters(a: Int, @JvmField val b: AesSivVariant) : g2.KeyParameters(a, b, AesSivVariant.d)
