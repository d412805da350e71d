package l3

/** The preferences backend of the mapped flow: a its list encoder. */
class n0_2(@JvmField val a: a0.p_2)
