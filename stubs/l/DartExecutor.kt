// Stand-in for the Flutter engine's DartExecutor, written from its callers here: a messenger.
package l

class DartExecutor : g3.BinaryMessenger()
