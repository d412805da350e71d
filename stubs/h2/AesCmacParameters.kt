// Stand-in for Tink's AES-CMAC parameters, written from their callers here.
package h2

class AesCmacParameters(keySizeBytes: Int, @JvmField val cryptographicTagSizeBytes: Int, @JvmField val variant: AesCmacVariant) : g2.KeyParameters(keySizeBytes, variant, AesCmacVariant.NO_PREFIX)
