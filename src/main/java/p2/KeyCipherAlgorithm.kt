package p2

/** A key cipher algorithm: f creates its key cipher for a context and options. */
class KeyCipherAlgorithm(@JvmField val factory: KeyCipherFactory)
