package l3

object PreferenceValues {
    /** True when the key is allowed (no allow list, or one that holds it) and the value of a storable type. */
    @JvmStatic
    fun isStorable(key: String, value: Any?, allowList: Set<String>?): Boolean =
        (allowList == null || key in allowList) && (value is Boolean || value is Long || value is String)

    /**
     * Decodes a stored value: a string with the list prefix is the list, unless "!" follows the
     * prefix; a string with the Double prefix is the Double; others stay as they are.
     */
    @JvmStatic
    fun decode(value: Any?, listEncoder: a0.ListEncoder): Any? {
        // Non-strings, null among them, pass through unchanged.
        if (value !is String) {
            return value
        }
        val listPrefix = "VGhpcyBpcyB0aGUgcHJlZml4IGZvciBhIGxpc3Qu"
        val doublePrefix = "VGhpcyBpcyB0aGUgcHJlZml4IGZvciBEb3VibGUu"
        return when {
            // This must be checked before the plain list prefix, so a "!" after the prefix leaves
            // the string undecoded.
            value.startsWith("$listPrefix!") -> value
            value.startsWith(listPrefix) -> listEncoder.decode(value.substring(listPrefix.length))
            // Throws NumberFormatException when the rest is not a number.
            value.startsWith(doublePrefix) -> value.substring(doublePrefix.length).toDouble()
            else -> value
        }
    }
}
