package m3

/** The URL opener API. */
interface UrlLauncherApi
