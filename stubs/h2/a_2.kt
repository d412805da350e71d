// Stand-in for Tink's AES-CMAC key, written from its callers here.
package h2

class a_2(parameters: d_2, material: i3.a_2, prefix: n2.a_2, id: Int?) : g2.y_2(parameters, material, prefix, id)
