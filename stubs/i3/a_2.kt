// Stand-in for two library pieces, written from their callers here.
package i3

/** Two roles, g being each one's content: the window layout tracker (g its listeners' holder), or secret key material (g its bytes). */
class a_2 {
    @JvmField
    val g: Any?

    constructor(listeners: t1.l_2) {
        g = listeners
    }

    constructor(bytes: n2.a_2) {
        g = bytes
    }
}
