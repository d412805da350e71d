package o2

import android.content.SharedPreferences

/** The biometric migration record: j the callback, k the storage, h the file the entries go to. */
class f_2(@JvmField val j: p2.a_2, @JvmField val k: g_2, @JvmField val h: SharedPreferences)
