// Stand-in for the recyclerview library's child bucket, written from its callers here.
package c1

/** A bit set of child positions, a its low 64 bits. */
class Bucket {
    @JvmField
    var data = 0L

    override fun toString(): String = java.lang.Long.toBinaryString(data)
}
