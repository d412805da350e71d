package l3

/** A stored string list: its JSON-encoded value, when it has one, and how it is encoded. */
class StoredStringList(@JvmField val jsonEncodedValue: String?, @JvmField val type: StringListEncoding)
