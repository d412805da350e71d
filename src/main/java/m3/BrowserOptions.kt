package m3

/** The browser options: a_3 shows the page title. */
class BrowserOptions(@JvmField val showTitle: Boolean)
