/*
 * An in-app web browser screen. onCreate reads the "link" extra and, only when it is present,
 * wires the WebView clients and loads the page. As pages start and receive titles, those clients
 * keep link, pageTitle and pageReady current. The companion's button handlers read that shared
 * state to copy, share or navigate, and its openLink is the entry point that filters a URL and
 * either hands it to an external app or starts this activity. WebView timers follow the activity
 * lifecycle, and onDestroy resumes them before destroyWebView tears the view down.
 */
package cn.garvibex.nabo.module.browser

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.JsResult
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import dialog.MessageDialog

import cn.garvibex.nabo.actual.KatActivity
import cn.garvibex.nabo.databinding.ActivityBrowserBinding
import cn.garvibex.nabo.katty.Katty
import cn.garvibex.nabo.module.circle.util.CircleChippy

import toast.Toaster

import filter.UrlFilter

import util.ClipboardUtil
import util.KeyboardUtil
import util.UrlUtil
import util.WebViewUtil

import text.StringUtils

import share.QqShare

class BrowserActivity : KatActivity<ActivityBrowserBinding>() {
    var pageTitle: String? = null
    var link: String? = null
    /**
     * False from each onPageStarted until onReceivedTitle sets it true; the share handlers do
     * nothing useful while it is false.
     */
    var pageReady = false

    override fun initViews() {
        // The binding must be bound before the listeners below can reach its views.
        super.bindView(ActivityBrowserBinding.inflate(this.layoutInflater))

        binding.moreBtn.setOnClickListener(::onComingSoonClick)
        binding.closeBtn.setOnClickListener { onBackClick(this, it) }
        binding.backBtn.setOnClickListener { onGoBackClick(binding, it) }
        binding.shareBtn.setOnClickListener { onShareClick(this, it) }
        binding.shareBtn.setOnLongClickListener { onShareLongClick(this, it) }
        binding.urlLayout.setOnClickListener { onCopyLinkClick(this, it) }
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        link = intent.getStringExtra("link")
        // Without a "link" extra, no clients are set and nothing loads, so the title keeps its
        // layout default.
        link?.let {
            binding.siteTitle.text = it
            binding.webview.webViewClient = webViewClient
            binding.webview.webChromeClient = webChromeClient
            val settings = binding.webview.settings
            settings.javaScriptEnabled = true
            settings.userAgentString = UrlUtil.getUserAgent()
            binding.webview.loadUrl(it)
        }
    }

    override fun onResume() {
        binding.webview.onResume()
        binding.webview.resumeTimers()
        super.onResume()
    }


    override fun onPause() {
        binding.webview.onPause()
        binding.webview.pauseTimers()
        super.onPause()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // The back key walks WebView history first; only when there is none does the activity
        // handle it as usual.
        if (keyCode == KeyEvent.KEYCODE_BACK && binding.webview.canGoBack()) {
            binding.webview.goBack()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    val webViewClient = object : WebViewClient() {
        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
            val uri = request.url
            // True from the filter cancels this navigation; false lets the WebView load it in
            // place.
            return UrlFilter.intercept(uri)
        }

        override fun onPageStarted(
            view: WebView,
            url: String,
            bitmap: Bitmap?
        ) {
            // Tracks redirects and in-page navigation, so copy and share use the current address
            // rather than the original extra.
            link = url
            pageReady = false
        }

        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            // 开关开启时向页面注入填充脚本
            if (Katty.config.circleInfoFill()) {
                WebViewUtil.injectScript(view, CircleChippy.buildFillScript())
            }
        }
    }

    val webChromeClient = object : WebChromeClient() {
        override fun onJsAlert(
            view: WebView,
            url: String,
            msg: String,
            result: JsResult?
        ): Boolean {
            // The dialog is not cancelable, so the script's JsResult is settled only by a button
            // press. Returning true tells the WebView the alert is handled here.
            MessageDialog(self)
                .setMessage(msg)
                .setCancelable(false)
                .addButton("确定") { result?.confirm() }
                .show()
            return true
        }

        override fun onJsConfirm(
            view: WebView,
            url: String,
            msg: String,
            result: JsResult?
        ): Boolean {
            // Cancel and confirm map to the JS confirm() returning false and true respectively.
            MessageDialog(self)
                .setMessage(msg)
                .setCancelable(false)
                .addButton("取消") { result?.cancel() }
                .addButton("确定") { result?.confirm() }
                .show()
            return true
        }

        override fun onProgressChanged(view: WebView, newProgress: Int) {
            // At 100 the refresh indicator stops; the progress value is only written below 100.
            if (newProgress == 100) {
                binding.loading.isRefreshing = false
            } else {
                binding.loading.progress = newProgress
            }
            super.onProgressChanged(view, newProgress)
        }

        override fun onReceivedTitle(view: WebView, title: String) {
            super.onReceivedTitle(view, title)
            this@BrowserActivity.pageTitle = title
            binding.siteTitle.text = title
            // A page that never reports a title leaves pageReady false, so sharing stays blocked
            // for it.
            pageReady = true
        }
    }

    override fun onDestroy() {
        // pauseTimers in onPause acts on all WebViews in the process, so timers are resumed before
        // this one is destroyed.
        binding.webview.resumeTimers()
        destroyWebView(this.binding.webview)
        super.onDestroy()
    }

    companion object {
        fun onShareLongClick(activity: BrowserActivity, view: View): Boolean {
            KeyboardUtil.hideKeyboard(activity.self)
            // The link is sent through the system chooser, titled with pageTitle. The method
            // returns true even when not ready, so the long press is always consumed.
            if (activity.pageReady) {
                val sharingIntent = Intent()
                sharingIntent.type = "text/plain"
                sharingIntent.action = Intent.ACTION_SEND
                sharingIntent.putExtra(Intent.EXTRA_TEXT, activity.link)
                activity.startActivity(
                    Intent.createChooser(
                        sharingIntent,
                        activity.pageTitle
                    )
                )
            }
            return true
        }

        fun onCopyLinkClick(activity: BrowserActivity, view: View) {
            MessageDialog(activity.self)
                .addButton("复制链接") { ClipboardUtil.copyText(activity.self, activity.link) }.show()
        }

        fun onComingSoonClick(view: View) {
            Toaster.show("即将上线")
        }

        fun onBackClick(activity: BrowserActivity, view: View) {
            activity.finish()
        }

        fun onGoBackClick(binding: ActivityBrowserBinding, view: View) {
            if (binding.webview.canGoBack()) {
                binding.webview.goBack()
            } else {
                Toaster.show("不能再返回了")
            }
        }

        fun onShareClick(activity: BrowserActivity, view: View) {
            if (activity.pageReady) {
                // QQ sharing needs both a ready page and a non-null link; a missing title becomes
                // "无标题".
                activity.link?.let {
                    QqShare.Builder()
                        .apply { title = activity.pageTitle ?: "无标题"; description = "分享一个链接"; url = it }
                        .let { builder ->
                            Katty.tencent(activity.self).shareToQQ(activity.self, builder.build(), builder)
                        }
                }
            } else {
                Toaster.show("加载中...")
            }
        }

        /**
         * 在主线程上销毁WebView，其他线程上不做处理
         * @param webView 要销毁的WebView
         * @return 传入的WebView
         */
        fun destroyWebView(webView: WebView?): WebView? {
            // A null view, or a call off the main thread, gets the WebView back untouched.
            if (webView == null || Looper.myLooper() != Looper.getMainLooper()) {
                return webView
            }
            // 1. 加载空页面
            webView.loadUrl("about:blank")
            // 2. 停止加载
            webView.stopLoading()
            // 3. 清除Handler消息
            webView.handler?.removeCallbacksAndMessages(null)
            // 4. 移除所有子View
            webView.removeAllViews()
            // If the parent is null or not a ViewGroup, the safe cast makes the removal a no-op.
            val parent = webView.parent
            // 5. 从父容器移除
            (parent as? ViewGroup)?.removeView(webView)
            // 6. 清除Tag
            webView.tag = null
            // 7. 清除回调
            webView.webChromeClient = null
            // 8. 清除历史记录
            webView.clearHistory()
            // 9. 销毁WebView
            webView.destroy()
            return webView
        }

        /**
         * 打开链接。
         * @param external true 时用系统浏览器打开，否则用内置浏览器。
         */
        fun openLink(context: Context, link: String, external: Boolean = false) {
            // The external path checks only UrlFilter.intercept, not isValidUrl. A URI that no
            // installed app can open raises ActivityNotFoundException, which is shown as a toast.
            if (external) {
                val uri = Uri.parse(link)
                if (UrlFilter.intercept(uri)) return
                try {
                    context.startActivity(Intent(Intent.ACTION_VIEW, uri))
                } catch (e: ActivityNotFoundException) {
                    Toaster.show("没有可以打开该链接的应用")
                }
                return
            }
            if (!StringUtils.isValidUrl(link)) {
                Toaster.show("非法链接")
                return
            }
            val url = UrlUtil.toUrl(link)
            // If toUrl returns null, the filter is skipped and the activity still starts. The
            // extra carries the original link string, not the converted url.
            if (url != null && UrlFilter.interceptUrl(url)) return
            val intent = Intent(context, BrowserActivity::class.java)
            intent.putExtra("link", link)
            context.startActivity(intent)
        }
    }
}
