package m3

/** Thrown when a URL is to be opened and no activity is there to open it from. */
class NoActivityException : RuntimeException("Launching a URL requires a foreground activity.")
