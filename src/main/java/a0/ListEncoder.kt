package a0

import org.json.JSONArray

/**
 * Two roles. (): the list encoder of the preferences API, e encoding and d decoding a string list.
 * (kind, owner): the list view's op reorderer, which keeps only its kind and owner.
 */
class ListEncoder {
    @JvmField
    var kind = 0

    @JvmField
    var owner: Any? = null

    constructor()

    constructor(kind: Int, owner: Any?) {
        this.kind = kind
        this.owner = owner
    }

    /**
     * JSONArray keeps the list order, so decode returns the strings in the order they were
     * encoded.
     */
    fun encode(list: List<String>): String = JSONArray(list).toString()

    /**
     * Throws JSONException when the text is not a JSON array. An empty array gives an empty list.
     */
    fun decode(encoded: String): List<String> {
        val array = JSONArray(encoded)
        return List(array.length()) { array.getString(it) }
    }
}
