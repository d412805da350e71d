/*
 * Builds a WebView from the launching intent's extras and makes it the activity's whole content.
 */
package io.flutter.plugins.urllauncher

import android.app.Activity
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient

/** Shows the intent's "url" in a WebView, with the JavaScript, DOM-storage and header extras it gives. */
class WebViewActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val webView = WebView(this)
        webView.webViewClient = WebViewClient()
        // Both switches stay off when the intent leaves out their extra.
        webView.settings.javaScriptEnabled = intent.getBooleanExtra("enableJavaScript", false)
        webView.settings.domStorageEnabled = intent.getBooleanExtra("enableDomStorage", false)
        val headers = intent.getBundleExtra("com.android.browser.headers") ?: Bundle()
        // The url extra is required, as the !! throws without it; each header name maps to its
        // string value, which must also be present.
        webView.loadUrl(intent.getStringExtra("url")!!, headers.keySet().associateWith { headers.getString(it)!! })
        setContentView(webView)
    }
}
