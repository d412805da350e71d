package l3

/** The preferences backend of the mapped flow: a its list encoder. */
class PreferencesBackend(@JvmField val listEncoder: a0.ListEncoder)
