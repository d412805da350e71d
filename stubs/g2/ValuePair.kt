// Stand-in for a library's pair, written from its callers here.
package g2

class ValuePair(@JvmField val first: Any?, @JvmField val second: Any?)
