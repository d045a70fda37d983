/*
 * Runs a script in a WebView and discards its result.
 */
package util

import android.webkit.WebView

object WebViewUtil {

    fun injectScript(webView: WebView, script: String) {
        webView.evaluateJavascript(script, null)
    }
}
