// Stand-in for Tink's AES-CMAC key, written from its callers here.
package h2

class AesCmacKey(parameters: AesCmacParameters, material: i3.ContentHolder, prefix: n2.Bytes, id: Int?) : g2.KeyBase(parameters, material, prefix, id)
