// Stand-in for Tink's HMAC key, written from its callers here.
package h2

class f_2(parameters: j, material: i3.a_2, prefix: n2.a_2, id: Int?) : g2.y_2(parameters, material, prefix, id)
