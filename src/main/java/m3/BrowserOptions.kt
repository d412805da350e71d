package m3

/** The browser options: whether the page title shows. */
class BrowserOptions(@JvmField val showTitle: Boolean)
