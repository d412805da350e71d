// Stand-in for Tink's AES-GCM-SIV parameters, written from their callers here.
package y1

class AesGcmSivParameters(keySizeBytes: Int, @JvmField val variant: AesVariant) : g2.KeyParameters(keySizeBytes, variant, AesVariant.GCM_SIV_NO_PREFIX)
