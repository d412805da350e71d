package p2

/** A key cipher algorithm: f creates its key cipher for a context and options. */
class b_2(@JvmField val f: c_2)
