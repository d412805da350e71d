package l3

/** How a stored string list is encoded. */
enum class StringListEncoding {
    /**
     * Reordering these entries changes each value's ordinal.
     */
    JSON_ENCODED,
    PLATFORM_ENCODED,
    UNEXPECTED_STRING
}
