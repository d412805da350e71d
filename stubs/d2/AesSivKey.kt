// Stand-in for Tink's AES-SIV key, written from its callers here.
package d2

class AesSivKey(parameters: AesSivParameters, material: i3.ContentHolder, prefix: n2.Bytes, id: Int?) : g2.KeyBase(parameters, material, prefix, id)
