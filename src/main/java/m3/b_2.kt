package m3

/** Thrown when a URL is to be opened and no activity is there to open it from. */
class b_2 : RuntimeException("Launching a URL requires a foreground activity.")
