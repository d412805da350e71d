package p2

/** The callback of every storage step: l on success, m on failure. */
interface StorageCallback {
    fun l(result: Any?)

    fun m(e: Exception)
}
