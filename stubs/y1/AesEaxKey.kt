// Stand-in for Tink's AES-EAX key, written from its callers here.
package y1

class AesEaxKey(parameters: AesEaxParameters, material: i3.ContentHolder, prefix: n2.Bytes, id: Int?) : g2.KeyBase(parameters, material, prefix, id)
