package p2

/** The callback of every storage step: l on success, m on failure. */
interface StorageCallback {
    /**
     * The result may be null, and the steps shown always pass null.
     */
    fun onSuccess(result: Any?)

    fun onFailure(e: Exception)
}
