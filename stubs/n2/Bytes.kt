// Stand-in for Tink's Bytes, written from its callers here.
package n2

/**
 * Equality here is by reference, unlike Tink's Bytes, which compares contents.
 */
class Bytes(@JvmField val data: ByteArray)
