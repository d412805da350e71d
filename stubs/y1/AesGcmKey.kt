// Stand-in for Tink's AES-GCM key, written from its callers here.
package y1

class AesGcmKey(parameters: AesGcmParameters, material: i3.ContentHolder, prefix: n2.Bytes, id: Int?) : g2.KeyBase(parameters, material, prefix, id)
