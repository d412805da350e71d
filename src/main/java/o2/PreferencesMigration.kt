package o2

import android.content.SharedPreferences

/**
 * Once the storage cipher is ready, moves every entry of the older EncryptedSharedPreferences into
 * the custom-cipher file, records the migration, points the storage at that file and answers.
 */
class PreferencesMigration(
    private val storage: SecureStorage,
    private val encryptedPreferences: SharedPreferences,
    private val preferences: SharedPreferences,
    private val cipherFactory: StorageCipherFactory,
    private val callback: p2.StorageCallback
) : p2.StorageCallback {
    override fun onSuccess(result: Any?) {
        try {
            @Suppress("UNCHECKED_CAST")
            SecureStorage.encryptAll(encryptedPreferences.all as Map<String, String>, preferences, storage.storageCipher)
            // The flag goes to the factory's namespaced preferences, which only the (Context,
            // namespace) constructor sets.
            cipherFactory.preferences!!.edit().putBoolean("ENCRYPTED_PREFERENCES_MIGRATED", true).apply()
            // The storage switches files only after every entry is written, so a failure leaves it
            // on its old file.
            storage.preferences = preferences
        } catch (e: Exception) {
            callback.onFailure(e)
            return
        }
        // This is outside the try, so an exception from the callback itself is not reported as a
        // failure.
        callback.onSuccess(null)
    }

    override fun onFailure(e: Exception) = callback.onFailure(e)
}
