package o2

import android.content.SharedPreferences

/** The biometric migration record: PreferenceKeys the callback, k the storage, h the file the entries go to. */
class BiometricMigration(@JvmField val j: p2.StorageCallback, @JvmField val k: SecureStorage, @JvmField val h: SharedPreferences)
