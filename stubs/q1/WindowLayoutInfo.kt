// Stand-in for the window library's WindowLayoutInfo, written from its callers here.
package q1

/** The display features; equal when they are. */
data class WindowLayoutInfo(@JvmField val displayFeatures: List<Any>)
