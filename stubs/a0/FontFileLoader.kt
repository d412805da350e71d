// Stand-in for the core library's font file loader, written from its callers here.
package a0

import android.content.Context
import android.content.res.Resources
import android.graphics.Typeface
import java.io.File

class FontFileLoader {
    /** Copies the font resource to a file in the cache folder and loads it in the style; null when that fails. */
    @Suppress("UNUSED_PARAMETER")
    fun createFromResourcesFontFile(context: Context, resources: Resources, id: Int, file: String, style: Int): Typeface? {
        val copy = File.createTempFile("font", null, context.cacheDir)
        return try {
            resources.openRawResource(id).use { input -> copy.outputStream().use { input.copyTo(it) } }
            Typeface.create(Typeface.createFromFile(copy), style)
        } catch (e: RuntimeException) {
            null
        } finally {
            copy.delete()
        }
    }
}
