// Stand-in for Tink's AES-GCM-SIV parameters, written from their callers here.
package y1

class AesGcmSivParameters(a: Int, @JvmField val b: AesVariant) : g2.KeyParameters(a, b, AesVariant.s)
