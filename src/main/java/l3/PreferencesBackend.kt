package l3

/** The preferences backend of the mapped flow, with its list encoder. */
class PreferencesBackend(@JvmField val listEncoder: a0.ListEncoder)
