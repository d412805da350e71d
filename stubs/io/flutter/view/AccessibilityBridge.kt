// Stand-in for the Flutter engine's accessibility bridge, written from its callers here.
package io.flutter.view

class AccessibilityBridge {
    enum class Action {
        TAP,
        SET_TEXT
    }
}
