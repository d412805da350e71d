package l3

/** The shared preferences API: one method for each message of "shared_preferences". */
interface SharedPreferencesApi {
    fun A(allowList: List<String>?, options: SharedPreferencesOptions)

    fun a(key: String, value: String, options: SharedPreferencesOptions)

    fun b(key: String, value: List<String>, options: SharedPreferencesOptions)

    fun c(allowList: List<String>?, options: SharedPreferencesOptions): List<String>

    fun e(allowList: List<String>?, options: SharedPreferencesOptions): Map<String, Any>

    fun f(key: String, options: SharedPreferencesOptions): List<String>?

    fun g(key: String, value: Boolean, options: SharedPreferencesOptions)

    fun n(key: String, value: Long, options: SharedPreferencesOptions)

    fun q(key: String, options: SharedPreferencesOptions): String?

    fun t(key: String, options: SharedPreferencesOptions): Boolean?

    fun u(key: String, options: SharedPreferencesOptions): StoredStringList?

    fun v(key: String, options: SharedPreferencesOptions): Long?

    fun w(key: String, options: SharedPreferencesOptions): Double?

    fun x(key: String, value: Double, options: SharedPreferencesOptions)

    fun y(key: String, value: String, options: SharedPreferencesOptions)
}
