// Stand-in for the Flutter engine's standard message codec, written from its callers here: messages stay objects, so it encodes nothing.
package g3

class StandardMessageCodec private constructor() {
    companion object {
        @JvmField
        val instance = StandardMessageCodec()
    }
}
