package m3

/** The web view options: a_3 JavaScript on, b DOM storage on, c the request headers. */
class WebViewOptions(@JvmField val a_3: Boolean, @JvmField val b: Boolean, @JvmField val c: Map<String, String>)
