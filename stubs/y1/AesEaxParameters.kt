// Stand-in for Tink's AES-EAX parameters, written from their callers here.
package y1

class AesEaxParameters(a: Int, @JvmField val d: AesVariant) : g2.KeyParameters(a, d, AesVariant.m)
