/*
 * Checks, under Robolectric, which intent openUrlInApp starts. It expects a custom-tab VIEW intent
 * when tabs are allowed and the only header is Content-Type, and an explicit WebViewActivity
 * intent otherwise. A helper with no activity must throw and start nothing. The second test
 * launches WebViewActivity from such an intent and checks what its WebView loaded.
 */
package secure.storage

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.ViewGroup
import android.webkit.WebView
import io.flutter.plugins.urllauncher.WebViewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** openUrlInApp opens a URL from the activity in tertiary. */
@RunWith(RobolectricTestRunner::class)
class UrlOpenerTest {
    private val url = "https://example.com/page"
    private val headersKey = "com.android.browser.headers"
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    private fun open(allowCustomTab: Boolean, headers: Map<String, String>, showTitle: Boolean): Intent {
        val opener = SecureStorageHelper(null, null, activity, 9)
        assertTrue(opener.openUrlInApp(url, allowCustomTab, m3.WebViewOptions(true, false, headers), m3.BrowserOptions(showTitle)))
        // nextStartedActivity removes the intent it returns, so each open() call consumes the
        // intent that its own call started.
        return shadowOf(activity).nextStartedActivity
    }

    @Test
    fun opensACustomTabOnlyForSafeHeaders() {
        val tab = open(true, mapOf("Content-Type" to "text/plain"), true)
        assertEquals(Intent.ACTION_VIEW, tab.action)
        assertEquals(Uri.parse(url), tab.data)
        assertEquals(1, tab.getIntExtra("android.support.customtabs.extra.TITLE_VISIBILITY", -1))
        assertEquals("text/plain", tab.getBundleExtra(headersKey)!!.getString("Content-Type"))
        // showTitle becomes the extra's value: true gives 1 and false gives 0, while -1 would mean
        // the extra was never set.
        assertEquals(0, open(true, emptyMap(), false).getIntExtra("android.support.customtabs.extra.TITLE_VISIBILITY", -1))

        // An Authorization header sends the URL to the WebView even when tabs are allowed, and
        // disallowing tabs does the same with no headers at all.
        for (view in listOf(open(true, mapOf("Authorization" to "x"), true), open(false, emptyMap(), true))) {
            assertEquals(WebViewActivity::class.java.name, view.component!!.className)
            assertEquals(url, view.getStringExtra("url"))
            assertTrue(view.getBooleanExtra("enableJavaScript", false))
            // The default here is true, so reading false proves the extra was set from
            // WebViewOptions' second argument.
            assertEquals(false, view.getBooleanExtra("enableDomStorage", true))
            // The headers bundle is attached even when the map is empty.
            assertTrue(view.hasExtra(headersKey))
        }

        val noActivity = SecureStorageHelper(null, null, null, 9)
        assertThrows(m3.NoActivityException::class.java) { noActivity.openUrlInApp(url, true, m3.WebViewOptions(true, true, emptyMap()), m3.BrowserOptions(true)) }
        // Every earlier intent was already consumed by open(), so null here shows that the
        // throwing call started nothing.
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun webViewActivityLoadsTheUrlAsAsked() {
        val headers = Bundle()
        headers.putString("Authorization", "x")
        val intent = Intent(activity, WebViewActivity::class.java).putExtra("url", url)
            .putExtra("enableJavaScript", true).putExtra("enableDomStorage", true).putExtra(headersKey, headers)
        val shown = Robolectric.buildActivity(WebViewActivity::class.java, intent).setup().get()
        val webView = shown.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as WebView
        assertEquals(url, shadowOf(webView).lastLoadedUrl)
        // The headers Bundle reaches loadUrl as a plain map.
        assertEquals(mapOf("Authorization" to "x"), shadowOf(webView).lastAdditionalHttpHeaders)
        assertTrue(webView.settings.javaScriptEnabled && webView.settings.domStorageEnabled)
    }
}
