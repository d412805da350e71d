// Stand-in for two library pieces, written from their callers here.
package i3

/** Two roles, g being each one's content: the window layout tracker (g its listeners' holder), or secret key material (g its bytes). */
class ContentHolder {
    @JvmField
    val content: Any?

    constructor(listeners: t1.ListenerHolder) {
        content = listeners
    }

    constructor(bytes: n2.Bytes) {
        content = bytes
    }
}
