// Stand-in for the Flutter engine's native interface, written from its callers here: it keeps what it receives.
package io.flutter.embedding.engine

import io.flutter.view.AccessibilityBridge

class FlutterJNI {
    /** Every semantics action received, as [node id, action, arguments]. */
    @JvmField
    val semanticsActions = ArrayList<List<Any?>>()

    fun dispatchSemanticsAction(nodeId: Int, action: AccessibilityBridge.Action) = dispatchSemanticsAction(nodeId, action, null)

    fun dispatchSemanticsAction(nodeId: Int, action: AccessibilityBridge.Action, args: Any?) {
        semanticsActions.add(listOf(nodeId, action, args))
    }
}
