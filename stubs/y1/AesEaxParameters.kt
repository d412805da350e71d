// Stand-in for Tink's AES-EAX parameters, written from their callers here.
package y1

class AesEaxParameters(keySizeBytes: Int, @JvmField val variant: AesVariant) : g2.KeyParameters(keySizeBytes, variant, AesVariant.EAX_NO_PREFIX)
