// Stand-in for the Flutter engine's DartExecutor, written from its callers here: a messenger.
package l

class l_2 : g3.f_2()
