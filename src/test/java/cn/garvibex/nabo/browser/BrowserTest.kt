/*
 * Opens the in-app browser through openLink from a plain activity. It then plays the WebView's
 * part by calling its WebViewClient, WebChromeClient and JavaScript interface directly, and checks
 * the resulting intents, dialogs, clipboard and toasts. The @After hook turns the fill setting
 * back off so it does not carry into later tests.
 */
package cn.garvibex.nabo.browser

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.view.View
import android.webkit.JsResult
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.TextView
import cn.garvibex.nabo.NaboTest
import cn.garvibex.nabo.R
import cn.garvibex.nabo.katty.Katty
import cn.garvibex.nabo.login.showing
import cn.garvibex.nabo.login.tap
import cn.garvibex.nabo.module.browser.BrowserActivity
import cn.garvibex.nabo.module.browser.BrowserEntry
import cn.garvibex.nabo.module.circle.util.CircleChippy
import cn.garvibex.nabo.module.loading.LoadingView
import com.tencent.tauth.Tencent
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * The in-app browser and the settings form dialog; the page's script is played by the test.
 */
class BrowserTest : NaboTest() {

    private val link get() = blog.url() + "archives/1/"

    @After
    fun noFill() {
        Katty.config.put("circleInfoFill", false)
    }

    /**
     * A minimal main-frame GET request, enough for shouldOverrideUrlLoading to judge the scheme of
     * url.
     */
    private fun request(url: String) = object : WebResourceRequest {
        override fun getUrl() = Uri.parse(url)
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = true
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }

    private fun toast(text: String) = waitUntil { ShadowToast.getTextOfLatestToast() == text }

    private fun open(): Pair<BrowserActivity, WebView> {
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        // An unparsable link must only toast and start nothing, so the queue is empty before the
        // real link is opened.
        BrowserActivity.openLink(caller, "not a link")
        toast("非法链接")
        assertNull(shadowOf(caller).nextStartedActivity)
        BrowserActivity.openLink(caller, link)
        // openLink only queues an intent on the caller; the browser is built from that same intent
        // so it receives what openLink put in it.
        val browser = Robolectric.buildActivity(BrowserActivity::class.java, shadowOf(caller).nextStartedActivity)
            .setup().get()
        return browser to browser.findViewById(R.id.webview)
    }

    @Test
    fun aLinkOpensAndOtherSchemesGoToOtherApps() {
        Katty.literacy()
        val (browser, web) = open()
        assertEquals(link, shadowOf(web).lastLoadedUrl)
        assertEquals(link, browser.findViewById<TextView>(R.id.siteTitle).text.toString())
        val client = shadowOf(web).webViewClient
        // A link on the blog stays in the WebView (false). The weixin scheme is handed off (true)
        // as an intent carrying that URI.
        assertFalse(client.shouldOverrideUrlLoading(web, request(blog.url())))
        assertTrue(client.shouldOverrideUrlLoading(web, request("weixin://dl/chat")))
        assertEquals("weixin://dl/chat", shadowOf(browser).nextStartedActivity.dataString)
        // checkActivities(true) makes Robolectric refuse intents that no activity resolves, so
        // opening with the third argument true must end in the no-app toast; it is reset
        // afterwards.
        shadowOf(browser.application).checkActivities(true)
        BrowserActivity.openLink(browser, link, true)
        toast("没有可以打开该链接的应用")
        shadowOf(browser.application).checkActivities(false)

        client.onPageFinished(web, link)
        // With circleInfoFill off, onPageFinished evaluates nothing; with it on, it must evaluate
        // exactly CircleChippy.buildFillScript().
        assertNull(shadowOf(web).lastEvaluatedJavascript)
        Katty.config.put("circleInfoFill", true)
        client.onPageFinished(web, link)
        assertEquals(CircleChippy.buildFillScript(), shadowOf(web).lastEvaluatedJavascript)
    }

    @Test
    fun thePageGivesTitleProgressAndDialogsAndTheBarActsOnIt() {
        val (browser, web) = open()
        val chrome = shadowOf(web).webChromeClient
        browser.findViewById<View>(R.id.shareBtn).performClick()
        // The first share click is expected only to toast the loading text; it shares after
        // progress and a title have been reported.
        toast("加载中...")
        chrome.onProgressChanged(web, 40)
        assertEquals(40, browser.findViewById<LoadingView>(R.id.loading).progress)
        chrome.onReceivedTitle(web, "第一篇")
        assertEquals("第一篇", browser.findViewById<TextView>(R.id.siteTitle).text.toString())

        // With Tencent's permission flag set for this model, the same click ends in the success
        // toast, and a long press instead sends the link as EXTRA_TEXT inside a chooser.
        Tencent.setIsPermissionGranted(true, Build.MODEL)
        browser.findViewById<View>(R.id.shareBtn).performClick()
        toast("分享成功")
        browser.findViewById<View>(R.id.shareBtn).performLongClick()
        val chooser = shadowOf(browser).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        @Suppress("DEPRECATION")
        assertEquals(link, chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT))
        browser.findViewById<View>(R.id.urlLayout).performClick()
        showing()!!.tap("复制链接")
        val clipboard = browser.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals(link, clipboard.primaryClip!!.getItemAt(0).text.toString())

        // An empty receiver is enough, because the shadow records whether the dialog cancelled the
        // result.
        val leave = JsResult {}
        // Returning true means the app shows its own dialog; its cancel button must cancel the
        // result, while the alert's confirm button below must neither cancel nor leave a dialog
        // up.
        assertTrue(chrome.onJsConfirm(web, link, "确定离开?", leave))
        showing()!!.tap("取消")
        assertTrue(shadowOf(leave).wasCancelled())
        val alert = JsResult {}
        chrome.onJsAlert(web, link, "提交中", alert)
        showing()!!.tap("确定")
        assertFalse(shadowOf(alert).wasCancelled() || showing() != null)

        browser.findViewById<View>(R.id.backBtn).performClick()
        // With no page history the back button only toasts, while close finishes the activity.
        toast("不能再返回了")
        browser.findViewById<View>(R.id.closeBtn).performClick()
        assertTrue(browser.isFinishing)
    }

    @Test
    fun theFormDialogHandsTheSubmittedFormToItsCallerAndClosesWhenItSaysSo() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val submitted = ArrayList<String>()
        // submit records each form and returns whether to close: false after the first form and
        // true after the second, which the isShowing checks follow.
        val entry = BrowserEntry(activity).apply {
            submit = { submitted.add(it); submitted.size > 1 }
        }
        entry.showForm("设置插件", "<form id=\"form\"><input name=\"word\" value=\"a\"/><button type=\"submit\">保存</button></form>")
        val web = entry.findViewById<WebView>(R.id.webview)
        // The loaded page is expected to wrap the given form so that submitting it calls
        // window.android.submit.
        assertTrue(shadowOf(web).lastLoadDataWithBaseURL.data.contains("window.android.submit"))
        val page = shadowOf(web).getJavascriptInterface("android") as BrowserEntry.WebInterface
        page.submit("{\"word\":\"b\"}")
        assertTrue(entry.isShowing)
        page.submit("{\"word\":\"c\"}")
        assertFalse(entry.isShowing)
        assertEquals(listOf("{\"word\":\"b\"}", "{\"word\":\"c\"}"), submitted)
    }
}
