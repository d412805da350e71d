// Stand-in for two library pieces, written from their callers here.
package i3

/** Two roles: the window layout tracker (content its listeners' holder), or secret key material (content its bytes). */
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
