package m3

/** The web view options: JavaScript on, DOM storage on, and the request headers. */
class WebViewOptions(@JvmField val enableJavaScript: Boolean, @JvmField val enableDomStorage: Boolean, @JvmField val headers: Map<String, String>)
