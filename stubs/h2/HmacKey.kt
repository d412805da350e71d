// Stand-in for Tink's HMAC key, written from its callers here.
package h2

class HmacKey(parameters: HmacParameters, material: i3.ContentHolder, prefix: n2.Bytes, id: Int?) : g2.KeyBase(parameters, material, prefix, id)
