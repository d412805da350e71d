// Stand-in for the Flutter engine's deferred-component holder, written from its callers here.
package o0

class a_2(@JvmField val a: Int)
