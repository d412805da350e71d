// Stand-in for Tink's AES-GCM-SIV key, written from its callers here.
package y1

class AesGcmSivKey(parameters: AesGcmSivParameters, material: i3.ContentHolder, prefix: n2.Bytes, id: Int?) : g2.KeyBase(parameters, material, prefix, id)
