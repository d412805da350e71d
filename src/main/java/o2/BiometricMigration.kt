package o2

import android.content.SharedPreferences

/** The biometric migration record: the callback, the storage, and the target file the entries go to. */
class BiometricMigration(@JvmField val callback: p2.StorageCallback, @JvmField val storage: SecureStorage, @JvmField val target: SharedPreferences)
