// Stand-in for the appcompat library's resource manager, written from its callers here.
package n

import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.Drawable

class ResourceManager {
    /** The drawable of the resource; an unknown one throws when failIfNotKnown is set, else gives null. */
    fun getDrawable(context: Context, id: Int, failIfNotKnown: Boolean): Drawable? =
        try {
            context.getDrawable(id)
        } catch (e: Resources.NotFoundException) {
            if (failIfNotKnown) throw e
            null
        }
}
