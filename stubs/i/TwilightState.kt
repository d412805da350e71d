// Stand-in for a library's twilight state, written from its callers here: it is only constructed.
package i

class TwilightState
