// Stand-in for the core library's font resource parser, written from its callers here.
package z

import android.content.res.Resources
import android.util.Xml
import org.xmlpull.v1.XmlPullParser

object FontResourcesParser {
    /** The font resource ids of a font-family XML, or null when the XML is not one. */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun parse(parser: XmlPullParser, resources: Resources): List<Int>? {
        var type = parser.next()
        while (type != XmlPullParser.START_TAG && type != XmlPullParser.END_DOCUMENT) {
            type = parser.next()
        }
        // No start tag gives null here; the library throws XmlPullParserException.
        if (type != XmlPullParser.START_TAG || parser.name != "font-family") {
            return null
        }
        val attributes = Xml.asAttributeSet(parser)
        val fonts = ArrayList<Int>()
        while (parser.next() != XmlPullParser.END_DOCUMENT) {
            if (parser.eventType == XmlPullParser.START_TAG && parser.name == "font") {
                fonts.add(attributes.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "font", 0))
            }
        }
        return fonts
    }
}
