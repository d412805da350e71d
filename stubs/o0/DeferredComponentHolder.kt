// Stand-in for the Flutter engine's deferred-component holder, written from its callers here.
package o0

class DeferredComponentHolder(@JvmField val kind: Int)
