// Stand-in for Tink's AES-SIV parameters, written from their callers here.
package d2

class AesSivParameters(keySizeBytes: Int, @JvmField val variant: AesSivVariant) : g2.KeyParameters(keySizeBytes, variant, AesSivVariant.NO_PREFIX)
