// Stand-in for the Flutter engine's method call, written from its callers here.
package g3

/** A method call: a its name, b its arguments. */
class k_2(@JvmField val a: String, @JvmField val b: Any?)
