// Stand-in for Tink's AES-SIV key, written from its callers here.
package d2

class a_2(parameters: e_2, material: i3.a_2, prefix: n2.a_2, id: Int?) : g2.y_2(parameters, material, prefix, id)
