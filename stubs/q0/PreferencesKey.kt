// Stand-in for a preferences key of the DataStore library, written from its callers here.
package q0

/** A preferences key: a its name. Keys with the same name are equal. */
data class PreferencesKey(@JvmField val name: String)
