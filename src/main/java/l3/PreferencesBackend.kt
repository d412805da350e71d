package l3

/** The preferences backend of the mapped flow: a its list encoder. */
class PreferencesBackend(@JvmField val a: a0.ListEncoder)
