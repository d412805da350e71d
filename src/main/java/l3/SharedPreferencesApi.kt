/*
 * Declares the preferences operations that SharedPreferencesApiSetup binds to message channels by
 * name. Every method takes the options last, and they pick the preferences file.
 */
package l3

/** The shared preferences API: one method for each message of "shared_preferences". */
interface SharedPreferencesApi {
    fun clear(allowList: List<String>?, options: SharedPreferencesOptions)

    fun setString(key: String, value: String, options: SharedPreferencesOptions)

    fun setStringList(key: String, value: List<String>, options: SharedPreferencesOptions)

    /**
     * Here and in the other list-taking methods, the allow list is nullable and narrows which keys
     * the call covers.
     */
    fun getKeys(allowList: List<String>?, options: SharedPreferencesOptions): List<String>

    fun getAll(allowList: List<String>?, options: SharedPreferencesOptions): Map<String, Any>

    fun getStringList(key: String, options: SharedPreferencesOptions): List<String>?

    fun setBool(key: String, value: Boolean, options: SharedPreferencesOptions)

    /**
     * Integers travel as Long, which is also the only integer type PreferenceValues.isStorable
     * accepts.
     */
    fun setInt(key: String, value: Long, options: SharedPreferencesOptions)

    fun getString(key: String, options: SharedPreferencesOptions): String?

    fun getBool(key: String, options: SharedPreferencesOptions): Boolean?

    fun getPlatformEncodedStringList(key: String, options: SharedPreferencesOptions): StoredStringList?

    fun getInt(key: String, options: SharedPreferencesOptions): Long?

    fun getDouble(key: String, options: SharedPreferencesOptions): Double?

    fun setDouble(key: String, value: Double, options: SharedPreferencesOptions)

    /**
     * Takes a list already encoded into one string, where setStringList takes the list itself.
     */
    fun setEncodedStringList(key: String, value: String, options: SharedPreferencesOptions)
}
