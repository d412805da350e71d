// Stand-in for the recyclerview library's update op, written from its callers here.
package c1

class UpdateOp
