// Stand-in for Tink's AES-EAX key, written from its callers here.
package y1

class j(parameters: l_2, material: i3.a_2, prefix: n2.a_2, id: Int?) : g2.y_2(parameters, material, prefix, id)
