package p2

import android.content.Context

/** Creates the key cipher of one algorithm. */
fun interface KeyCipherFactory {
    /**
     * createCipher asks for a new key cipher on every call.
     */
    fun create(context: Context, options: o2.StorageOptions): o2.KeyCipher
}
