// Stand-in for Tink's HMAC parameters, written from their callers here.
package h2

class HmacParameters(keySizeBytes: Int, @JvmField val variant: HmacVariant) : g2.KeyParameters(keySizeBytes, variant, HmacVariant.NO_PREFIX)
