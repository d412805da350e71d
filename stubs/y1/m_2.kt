// Stand-in for Tink's AES-GCM key, written from its callers here.
package y1

class m_2(parameters: o_2, material: i3.a_2, prefix: n2.a_2, id: Int?) : g2.y_2(parameters, material, prefix, id)
