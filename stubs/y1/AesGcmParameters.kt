// Stand-in for Tink's AES-GCM parameters, written from their callers here.
package y1

class AesGcmParameters(a: Int, @JvmField val d: AesVariant) : g2.KeyParameters(a, d, AesVariant.p)
