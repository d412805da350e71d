// Stand-in for the Flutter engine's view interface, written from its callers here.
package v2

interface ViewDelegate
