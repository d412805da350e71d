package l3

/** A stored string list: its JSON-encoded value, when it has one, and how it is encoded. */
class r0_2(@JvmField val a: String?, @JvmField val b: p0_2)
