package m3

/** The web view options: a_3 JavaScript on, b DOM storage on, c the request headers. */
class WebViewOptions(@JvmField val enableJavaScript: Boolean, @JvmField val enableDomStorage: Boolean, @JvmField val headers: Map<String, String>)
