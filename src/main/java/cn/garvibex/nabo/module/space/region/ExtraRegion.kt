/*
 * Shows an HTML form built from the content string in a dialog's WebView, fills it with the note's
 * extras once the page loads, and writes the page's answer back to the note. Kotlin calls
 * callSetAll, callSet and callSave in the page, and the page calls back through the interface
 * registered as android. setContent must come before show, since show builds the page from it.
 * Closing takes two steps: dismiss asks the page to save, the page replies with submit, and submit
 * sets submitted and then dismisses for real.
 */
package cn.garvibex.nabo.module.space.region

import android.annotation.SuppressLint
import android.webkit.JavascriptInterface
import android.webkit.JsResult
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.annotation.Keep
import androidx.appcompat.app.AlertDialog
import cn.garvibex.nabo.databinding.DialogEditFieldBinding
import cn.garvibex.nabo.katty.Katty
import cn.garvibex.nabo.module.browser.BrowserEntry
import cn.garvibex.nabo.module.space.SpaceActivity
import cn.garvibex.nabo.utils.showFeatureTip
import dialog.CodeFieldDialog
import base.BindingDialog
import json.KatType
import json.JsonUtil
import android.view.View

class ExtraRegion(val activity: SpaceActivity) : BindingDialog<DialogEditFieldBinding>(activity) {

    private var content = ""

    private val chromeClient = object : WebChromeClient() {
        override fun onJsAlert(
            view: WebView,
            url: String,
            message: String,
            result: JsResult
        ): Boolean {
            // Returning true means the app handles the alert; the page's alert call stays blocked
            // until confirm is called, and setCancelable(false) leaves the button as the only way
            // to reach it.
            AlertDialog.Builder(activity).setMessage(message)
                .setPositiveButton("确定") { dialog, which ->
                    result.confirm()
                }.setCancelable(false).create().show()
            return true
        }

        override fun onJsConfirm(
            view: WebView,
            url: String,
            message: String,
            result: JsResult
        ): Boolean {
            AlertDialog.Builder(activity).setMessage(message)
                .setPositiveButton("确定") { dialog, which ->
                    result.confirm()
                }
                .setNegativeButton("取消") { dialog, which ->
                    result.cancel()
                }
                // Back or a tap outside cancels too, so the page's confirm call always returns.
                .setOnCancelListener { result.cancel() }.create().show()
            return true
        }
    }

    private val viewClient = object : WebViewClient() {
        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)

            val extras = activity.note.extras
            if (!extras.isNullOrEmpty()) {
                // Escape so the JSON survives inside a single-quoted JS string literal
                val json = KatType.stringify(extras).replace("\\", "\\\\").replace("'", "\\'")
                binding.webview.evaluateJavascript(
                    "javascript:callSetAll('$json');"
                ) {
                }
            }
        }
    }

    override fun initViews() {
        bindView(DialogEditFieldBinding.inflate(layoutInflater))
        binding.addBtn.setOnClickListener(::showFieldDialog)
    }

    /**
     * Set only by submit(); while it is false, dismiss() turns into a save request to the page.
     */
    var submitted = false
    override fun dismiss() {
        if (submitted) {
            super.dismiss()
        } else {
            // The page answers through submit(), which dismisses for real
            binding.webview.evaluateJavascript("javascript:callSave();") {
            }
        }
    }

    fun setContent(content: String) {
        this.content = content
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun show() {
        binding.webview.webChromeClient = chromeClient
        binding.webview.webViewClient = viewClient
        binding.webview.settings.javaScriptEnabled = true
        // A null base URL gives the page no origin of its own. The extras are pushed in later,
        // once loading finishes, by viewClient.
        // The page reaches submit() through this name, and that is how a real dismiss happens.
        binding.webview.addJavascriptInterface(this, "android")
        binding.webview.loadDataWithBaseURL(null, BrowserEntry.buildFormPage(content), "text/html", "UTF-8", null)
        super.show()
    }

    @JavascriptInterface
    @Keep
    fun submit(result: String?) {
        submitted = true
        // A null result still marks the dialog submitted and closes it, leaving the note's extras
        // unchanged; a parsed value that is not a list is ignored the same way.
        if (result != null) {
            activity.note?.let { noteModel ->
                val extras = JsonUtil.parse(result)
                if (extras is List<*>) {
                    noteModel.setExtras(extras.toTypedArray())
                }
            }
        }
        dismiss()
    }

    /**
     * Takes a View so it can serve as the add button's click listener. The new field goes straight
     * into the page through callSet as an object with keys t, k and v, and it reaches the note
     * only when the page later submits.
     */
    fun showFieldDialog(view: View) {
        val editor = CodeFieldDialog(activity)
        editor.setCancelable(false)
        editor.setNegativeButton("取消") {
            true
        }
        editor.setPositiveButton("确定") { name, value, type ->
            if (Katty.isArist()) {
                val data = mapOf("t" to type, "k" to name, "v" to value)
                // Escape so the JSON survives inside a single-quoted JS string literal
                val json = KatType.stringify(data).replace("\\", "\\\\").replace("'", "\\'")
                binding.webview.evaluateJavascript(
                    "javascript:callSet('$json');"
                ) {
                }
                true
            } else {
                showFeatureTip(activity, "设置自定义字段")
                true
            }
        }
        editor.show()
    }

}
