// Stand-in for the recyclerview library's RecyclerView, written from its callers here: a plain ViewGroup.
package androidx.recyclerview.widget

import android.content.Context
import android.view.ViewGroup

class RecyclerView(context: Context) : ViewGroup(context) {
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {}
}
