/*
 * Loads the URL from EXTRA_URL into a full-screen WebView with JavaScript and DOM storage on; the
 * screen closes at once when no URL is given.
 */
package com.dralera.client.ui.me

import android.os.Bundle
import android.webkit.WebView
import app.account.HideTopbarChromeClient
import app.account.HideTopbarWebViewClient
import com.dralera.client.ui.BaseActivity

/** The help page: the web page named by the remote-config key helppage, full screen, its top bar hidden. */
class HelpPageActivity : BaseActivity() {
    private var webView: WebView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val url = intent.getStringExtra(EXTRA_URL)
        // A missing, empty or blank URL ends the screen before any WebView is created, so webView
        // stays null.
        if (url.isNullOrBlank()) {
            finish()
            return
        }
        val view = WebView(this)
        view.settings.javaScriptEnabled = true
        view.settings.domStorageEnabled = true
        view.webViewClient = HideTopbarWebViewClient()
        view.webChromeClient = HideTopbarChromeClient()
        setContentView(view)
        webView = view
        view.loadUrl(url)
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // Back first steps through the page's own history and leaves the screen only when there is
        // no earlier page.
        val view = webView
        if (view != null && view.canGoBack()) view.goBack() else super.onBackPressed()
    }

    override fun onDestroy() {
        // The WebView is destroyed and the field cleared before super.onDestroy, so nothing keeps
        // the page alive after the screen.
        webView?.destroy()
        webView = null
        super.onDestroy()
    }

    companion object {
        const val EXTRA_URL = "extra_help_page_url"
    }
}
