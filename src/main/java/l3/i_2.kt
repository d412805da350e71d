package l3

/** The shared preferences API: one method for each message of "shared_preferences". */
interface i_2 {
    fun A(allowList: List<String>?, options: j)

    fun a(key: String, value: String, options: j)

    fun b(key: String, value: List<String>, options: j)

    fun c(allowList: List<String>?, options: j): List<String>

    fun e(allowList: List<String>?, options: j): Map<String, Any>

    fun f(key: String, options: j): List<String>?

    fun g(key: String, value: Boolean, options: j)

    fun n(key: String, value: Long, options: j)

    fun q(key: String, options: j): String?

    fun t(key: String, options: j): Boolean?

    fun u(key: String, options: j): r0_2?

    fun v(key: String, options: j): Long?

    fun w(key: String, options: j): Double?

    fun x(key: String, value: Double, options: j)

    fun y(key: String, value: String, options: j)
}
