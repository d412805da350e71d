package l3

/** How a stored string list is encoded. */
enum class p0_2 {
    JSON_ENCODED,
    PLATFORM_ENCODED,
    UNEXPECTED_STRING
}
