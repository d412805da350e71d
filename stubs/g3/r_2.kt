// Stand-in for the Flutter engine's standard message codec, written from its callers here: messages stay objects, so it encodes nothing.
package g3

class r_2 private constructor() {
    companion object {
        @JvmField
        val a_3 = r_2()
    }
}
