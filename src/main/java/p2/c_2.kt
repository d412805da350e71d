package p2

import android.content.Context

/** Creates the key cipher of one algorithm. */
fun interface c_2 {
    fun g(context: Context, options: o2.h_2): o2.l_2
}
