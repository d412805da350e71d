package l3

/** The preferences API options: a the preferences file name, or null for the default one. */
class SharedPreferencesOptions(@JvmField val fileName: String?)
