// Stand-in for Tink's Bytes, written from its callers here.
package n2

class a_2(@JvmField val a_3: ByteArray)
