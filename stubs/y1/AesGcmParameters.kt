// Stand-in for Tink's AES-GCM parameters, written from their callers here.
package y1

class AesGcmParameters(keySizeBytes: Int, @JvmField val variant: AesVariant) : g2.KeyParameters(keySizeBytes, variant, AesVariant.GCM_NO_PREFIX)
