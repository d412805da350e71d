// Stand-in for the Flutter engine's method call, written from its callers here.
package g3

/** A method call: its name and its arguments. */
class MethodCall(@JvmField val method: String, @JvmField val arguments: Any?)
