/*
 * Shows the signed-in user's membership screen and opens dialogs for order records, privileges, an
 * about text, purchasable goods and an activity page. Each button either reuses a value cached in
 * goodsData, privileges or aboutText, or calls a load method. Each load method runs a RequestTask
 * through Katty.session and shows the swipe-refresh spinner from onStart to onFinish. The activity
 * page dialog builds HTML from a server map and loads it into a WebView. Its script calls
 * Submit.submit, which leads through submitOrder and OrderRequest to onPay, where an Alipay
 * payment starts on a background thread.
 */
package cn.garvibex.nabo.module.arist

import json.KatJsonBuilder
import json.KatType
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.AdapterView
import android.widget.SimpleAdapter
import androidx.annotation.Keep
import androidx.core.content.res.ResourcesCompat
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import base.BindingDialog
import cn.garvibex.nabo.R
import cn.garvibex.nabo.actual.KatActivity
import cn.garvibex.nabo.databinding.ActivityAristBinding
import cn.garvibex.nabo.databinding.DialogAristAboutBinding
import cn.garvibex.nabo.databinding.DialogAristActBinding
import cn.garvibex.nabo.databinding.DialogAristBinding
import cn.garvibex.nabo.databinding.DialogAristPrivilegeBinding
import cn.garvibex.nabo.databinding.DialogAristRecordBinding
import cn.garvibex.nabo.databinding.DialogAristTradeBinding
import cn.garvibex.nabo.entity.Arist
import cn.garvibex.nabo.katty.Katty
import cn.garvibex.nabo.module.browser.BrowserActivity
import com.alipay.sdk.app.PayTask
import com.bumptech.glide.Glide
import dispatch.Dispatcher
import listener.OnFinishListener
import markdown.RendererFactory
import request.Kathy
import request.RequestTask
import time.TimeUtils
import toast.Toaster
import util.UrlUtil
import util.ViewUtils
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class AristActivity : KatActivity<ActivityAristBinding>() {

    /**
     * Goods map from the last successful loadGoods. While it is null, onGoodsClick fetches it
     * instead of reusing it.
     */
    private var goodsData: Map<String, Any?>? = null
    /**
     * Privilege list cached by loadPrivileges. Records and activity data have no cache, so every
     * click on those buttons sends a new request.
     */
    private var privileges: Array<Any?>? = null
    /**
     * About text cached by loadAbout and reused by onAboutClick.
     */
    private var aboutText: String? = null

    /**
     * Click handlers go to companion functions that receive the activity, so they can read the
     * private cache fields.
     */
    override fun initViews() {
        bindView(ActivityAristBinding.inflate(layoutInflater))
        binding.run {
            open.setOnClickListener { onGoodsClick(this@AristActivity) }
            order.setOnClickListener { onRecordClick(this@AristActivity) }
            about.setOnClickListener { onAboutClick(this@AristActivity) }
            privilege.setOnClickListener { onPrivilegeClick(this@AristActivity) }
            Glide.with(self).load(Katty.literacy().avatar).into(avatar)
            ViewUtils.initStyle(loadingView)
            loadingView.setOnRefreshListener { onRefresh(this@AristActivity, loadingView) }
            act.setOnClickListener { onActClick(this@AristActivity) }
        }
    }

    @SuppressLint("")
    override fun initData() {
        // Binds the header from Katty's current user. It runs again after a pull-to-refresh and
        // when a payment starts, so it must only read state and never request it.
        binding.run {
            uid.text = Katty.liteuser.uid.toString()
            nickname.text = Katty.liteuser.nickname
            expire.text = Arist.getExpiryText()
            openText.text = Arist.getMembershipType()
            aristIc.setImageDrawable(
                ResourcesCompat.getDrawable(
                    self.resources,
                    if (Katty.isArist()) R.drawable.ic_v4_aristic
                    else R.drawable.ic_v4_aristic_less, null
                )
            )
        }
    }

    fun loadRecords() {
        // The records call passes the single argument 0.
        Katty.session.requestRecords(object :
            RequestTask<Array<Any?>>(self) {
            override fun buildParams(
                kathy: Kathy,
                vararg params: Any?
            ): Array<Any?> = kathy.call(0)


            override fun onSuccess(o: Array<Any?>) {
                super.onSuccess(o)
                // An empty result only shows a "no order records" toast, so no empty dialog opens.
                if (o.isEmpty()) {
                    Toaster.show("没有订单记录")
                } else {
                    RecordDialog(this@AristActivity).showRecords(o)
                }
            }

            override fun onStart() {
                super.onStart()
                // The spinner is turned on here and off in onFinish, which is the same pairing
                // used by every load method in this class.
                binding.loadingView.isRefreshing = true
            }

            override fun onFinish() {
                super.onFinish()
                binding.loadingView.isRefreshing = false
            }
        }).execute()
    }

    fun loadAbout() {
        Katty.session.requestAbout(object :
            RequestTask<String>(self) {
            override fun buildParams(
                kathy: Kathy,
                vararg params: Any?
            ): Array<Any?> = kathy.call()


            override fun onSuccess(o: String) {
                super.onSuccess(o)
                o?.also {
                    // Stored first, so later about clicks open the dialog without a request.
                    aboutText = o
                    AboutDialog(this@AristActivity).showAbout(it)
                }
            }

            override fun onStart() {
                super.onStart()
                binding.loadingView.isRefreshing = true
            }

            override fun onFinish() {
                super.onFinish()
                binding.loadingView.isRefreshing = false
            }
        }).execute()
    }

    fun loadActor() {
        Katty.session.requestActor(object : RequestTask<Map<String, Any?>>(self) {
            override fun buildParams(
                kathy: Kathy,
                vararg params: Any?
            ): Array<Any?> {
                // The request body is a JSON object with the single key "dev" set to 0.
                return kathy.call(
                    KatJsonBuilder {
                        "dev" to 0
                    }
                )
            }

            override fun onSuccess(act: Map<String, Any?>) {
                super.onSuccess(act)
                // A new Actor dialog, with its own WebView, is built for every successful
                // response.
                Actor(this@AristActivity).loadPage(act)
            }

            override fun onStart() {
                super.onStart()
                binding.loadingView.isRefreshing = true
            }

            override fun onFinish() {
                super.onFinish()
                binding.loadingView.isRefreshing = false
            }
        }).execute()
    }

    fun submitOrder(id: String, data: String) {
        // The activity is passed separately from the task context so that OrderRequest can call
        // onPay on success.
        Katty.session.requestOrder(OrderRequest(id, data, this, self)).execute()
    }

    fun loadGoods() {
        Katty.session.requestTrade(object :
            RequestTask<Map<String, Any?>>(self) {
            override fun buildParams(
                kathy: Kathy,
                vararg params: Any?
            ): Array<Any?> = kathy.call()


            override fun onSuccess(data: Map<String, Any?>) {
                super.onSuccess(data)
                // The apply block only caches the response in goodsData; showGoods then renders
                // the same map.
                TradeDialog(this@AristActivity).apply {
                    this@AristActivity.goodsData = data
                }.showGoods(data)
            }

            override fun onStart() {
                super.onStart()
                binding.loadingView.isRefreshing = true
            }

            override fun onFinish() {
                super.onFinish()
                binding.loadingView.isRefreshing = false
            }
        }).execute()
    }

    fun loadPrivileges() {
        Katty.session.requestPrivileges(object :
            RequestTask<Array<Any?>>(self) {
            override fun buildParams(
                kathy: Kathy,
                vararg params: Any?
            ): Array<Any?> = kathy.call()


            override fun onSuccess(data: Array<Any?>) {
                super.onSuccess(data)
                // Caches the list in privileges before showing it, in the same pattern as
                // loadGoods.
                PrivilegeDialog(this@AristActivity).apply {
                    this@AristActivity.privileges = data
                }.showPrivileges(data)
            }

            override fun onStart() {
                super.onStart()
                binding.loadingView.isRefreshing = true
            }

            override fun onFinish() {
                super.onFinish()
                binding.loadingView.isRefreshing = false
            }
        }).execute()
    }

    fun onPay(o: String) {
        // initData is queued through Dispatcher before the payment thread starts, so the header
        // rebind does not wait for payV2 to return.
        Dispatcher.instance.post { initData() }
        // The Alipay SDK blocks while paying, so it runs off the main thread
        Thread { PayTask(self).payV2(o, true) }.start()
    }

    companion object {

        fun launch(activity: Activity) {
            val intent = Intent(activity, AristActivity::class.java)
            activity.startActivity(intent)
        }

        /**
         * also returns its non-null receiver, so the elvis branch runs loadGoods only when
         * goodsData is null.
         */
        fun onGoodsClick(activity: AristActivity) {
            activity.goodsData?.also {
                TradeDialog(activity).showGoods(it)
            } ?: activity.loadGoods()
        }

        fun onRecordClick(activity: AristActivity) {
            activity.loadRecords()
        }

        fun onAboutClick(activity: AristActivity) {
            activity.aboutText?.also {
                AboutDialog(activity).showAbout(it)
            } ?: activity.loadAbout()
        }

        fun onPrivilegeClick(activity: AristActivity) {
            activity.privileges?.also {
                PrivilegeDialog(activity).showPrivileges(it)
            } ?: activity.loadPrivileges()
        }

        /**
         * No RequestTask manages the spinner here, so the finish callback has to stop it itself
         * after rebinding the header.
         */
        fun onRefresh(activity: AristActivity, view: SwipeRefreshLayout) {
            Katty.session.refreshAll(object : OnFinishListener {
                override fun onFinish() {
                    activity.initData()
                    view.isRefreshing = false
                }
            })
        }

        fun onActClick(activity: AristActivity) {
            activity.loadActor()
        }
    }

    /**
     * Lists order records. initViews nests the record layout inside the shared dialog frame's
     * container, and inflate keeps that inner binding for showRecords.
     */
    class RecordDialog(val activity: AristActivity) : BindingDialog<DialogAristBinding>(
        activity,
        R.style.PadDialog
    ) {

        override fun initViews() {
            bindView(DialogAristBinding.inflate(layoutInflater))
            DialogAristRecordBinding.inflate(layoutInflater).apply {
                inflate = this
                binding.container.addView(root)
            }
        }

        /**
         * Rebuilt from scratch on every showRecords call.
         */
        lateinit var list: ArrayList<Map<String, Any?>>

        // Shows the year only for times before TimeUtils.cutoff()
        fun formatTime(created: String): String {
            val builder = StringBuilder()
            // created holds seconds, and appending "000" turns it into milliseconds, for example
            // "1700000000" becomes 1700000000000. A non-numeric value throws
            // NumberFormatException.
            val time = (created + "000").toLong()
            // The year pattern is added only when the time is earlier than TimeUtils.cutoff().
            if (time < TimeUtils.cutoff()) {
                builder.append("yyyy年")
            }
            val dateFormat =
                SimpleDateFormat(builder.append("").toString(), Locale.CHINA)
            return dateFormat.format(Date(time))
        }

        fun showRecords(record: Array<Any?>) {
            super.show()
            Glide.with(activity).load(Katty.literacy().avatar).into(binding.avatar)
            binding.nickname.text = Katty.liteuser.nickname
            list = arrayListOf()
            // Null entries are skipped.
            record.forEach { o ->
                o?.also {
                    // Each map is changed in place to add the "icon" and "touch" keys that the
                    // adapter reads. An entry that is not a map throws ClassCastException.
                    val t = o as MutableMap<String, Any?>
                    val status = t["status"] as? Int
                    t.put(
                        "icon", if (status == 1) {
                            R.drawable.ic_v5_arist_order_on
                        } else R.drawable.ic_v5_arist_order_off
                    )
                    val text = formatTime(t["created"].toString())
                    t.put("touch", text)
                    list.add(t)
                }
            }
            // Adapter keys and view ids pair by index, so "icon" fills R.id.icon and "touch" fills
            // R.id.touch, and both lists must keep the same order.
            val adapter = SimpleAdapter(
                activity,
                list,
                R.layout.dialog_arist_record_item,
                arrayOf("icon", "", "price", "prial", "touch"),
                intArrayOf(
                    R.id.icon, R.id.tid, R.id.price, R.id.prial, R.id.touch
                )
            )
            inflate.listView.adapter = adapter
        }

        lateinit var inflate: DialogAristRecordBinding
    }

    /**
     * Shows the privilege list with the same shared frame as RecordDialog. Entries are added
     * unchanged and display their subtitle, title and describe values.
     */
    class PrivilegeDialog(val activity: AristActivity) : BindingDialog<DialogAristBinding>(
        activity,
        R.style.PadDialog
    ) {

        lateinit var list: ArrayList<Map<String, Any?>>

        override fun initViews() {
            bindView(DialogAristBinding.inflate(layoutInflater))
            DialogAristPrivilegeBinding.inflate(layoutInflater).apply {
                inflate = this
                binding.container.addView(root)
            }
        }

        fun showPrivileges(data: Array<Any?>) {
            super.show()
            Glide.with(activity).load(Katty.literacy().avatar).into(binding.avatar)
            binding.nickname.text = Katty.liteuser.nickname
            list = arrayListOf()
            // Null entries are skipped, and any entry that is not a map throws on the cast.
            data.forEach { o ->
                o?.also {
                    val t = o as MutableMap<String, Any?>
                    list.add(t)
                }
            }
            val adapter = SimpleAdapter(
                activity,
                list,
                R.layout.dialog_arist_privilege_item,
                arrayOf("subtitle", "title", "describe"),
                intArrayOf(
                    R.id.subtitle, R.id.title, R.id.describe
                )
            )
            inflate.listView.adapter = adapter
        }

        lateinit var inflate: DialogAristPrivilegeBinding


    }

    /**
     * Shows the purchasable goods in a grid with a markdown description and tracks which cell was
     * tapped. The pay button only shows a toast and never starts a payment.
     */
    class TradeDialog(val activity: AristActivity) : BindingDialog<DialogAristBinding>(
        activity,
        R.style.PadDialog
    ), AdapterView.OnItemClickListener {

        override fun initViews() {
            bindView(DialogAristBinding.inflate(layoutInflater))
            DialogAristTradeBinding.inflate(layoutInflater).apply {
                inflate = this
                binding.container.addView(root)
                pay.setOnClickListener { Toaster.show("会员不再支持付费开通") }
            }
        }

        lateinit var list: ArrayList<Map<String, Any?>>

        fun showGoods(data: Map<String, Any?>) {
            super.show()
            list = arrayListOf()
            // The goods come from the "carte" value converted by KatType.toList. If the key is
            // missing, the list stays empty and the grid shows nothing.
            data["carte"]?.let { o ->
                KatType.toList(o).forEach { o2 ->
                    o2?.also {
                        val t = o2 as MutableMap<String, Any?>
                        list.add(t)
                    }
                }
            }
            val adapter = SimpleAdapter(
                activity,
                list,
                R.layout.dialog_arist_trade_item,
                arrayOf("title", "price", "prial", "remark"),
                intArrayOf(
                    R.id.title, R.id.price, R.id.prial, R.id.remark
                )
            )
            inflate.run {
                gridView.adapter = adapter
                gridView.onItemClickListener = this@TradeDialog
                // The description is rendered as markdown into the describe view. It must be a
                // String, or the cast throws.
                data["describe"]?.let { RendererFactory.create(activity).setMarkdown(describe, it as String) }
                Glide.with(activity).load(Katty.literacy().avatar).into(binding.avatar)
                binding.nickname.text = Katty.liteuser.nickname
            }
        }

        /**
         * The last tapped cell, kept so its highlight can be reset on the next tap.
         */
        var selectedView: View? = null
        lateinit var inflate: DialogAristTradeBinding
        override fun onItemClick(
            parent: AdapterView<*>?,
            view: View,
            position: Int,
            id: Long
        ) {
            // mid must be an Int and price a String, or the casts throw. The price text is copied
            // into the dialog's price view.
            list[position].let {
                it["mid"]?.let { mid -> selectMid(mid as Int) }
                it["price"]?.let { price -> inflate.price.text = price as String }
            }
            // The previous cell goes back to the "select" shape before the new cell gets the
            // purple one. Tapping the same cell twice resets it and then highlights it again, so
            // it stays highlighted.
            selectedView?.run {
                findViewById<View?>(R.id.layout)?.run {
                    setBackgroundResource(R.drawable.shape_arist_select)
                }
            }
            selectedView = view
            view.findViewById<View?>(R.id.layout)?.run {
                setBackgroundResource(R.drawable.shape_arist_purple)
            }
        }

        fun selectMid(mid: Int) {}
    }

    /**
     * Renders the about text as markdown inside the shared dialog frame.
     */
    class AboutDialog(private val activity: AristActivity) : BindingDialog<DialogAristBinding>(
        activity,
        R.style.PadDialog
    ) {
        override fun initViews() {
            bindView(DialogAristBinding.inflate(layoutInflater))
            DialogAristAboutBinding.inflate(layoutInflater).apply {
                inflate = this
                binding.container.addView(root)
            }
        }

        lateinit var inflate: DialogAristAboutBinding

        fun showAbout(text: String) {
            super.show()
            Glide.with(activity).load(Katty.literacy().avatar).into(binding.avatar)
            binding.nickname.text = Katty.liteuser.nickname
            RendererFactory.create(activity).setMarkdown(inflate.textView, text)
        }
    }

    /**
     * Shows a server-described activity page in a WebView and lets the page's script place one
     * order through the "android" JavaScript interface.
     */
    @SuppressLint("SetJavaScriptEnabled")
    class Actor(val activity: AristActivity) :
        BindingDialog<DialogAristActBinding>(activity) {

        override fun initViews() {
            bindView(DialogAristActBinding.inflate(layoutInflater))
            binding.run {
                webView.webViewClient = webViewClient
                webView.webChromeClient = chromeClient
                webView.apply {
                    settings.javaScriptEnabled = true
                    settings.cacheMode = WebSettings.LOAD_NO_CACHE
                    settings.userAgentString = UrlUtil.getUserAgent()
                    // Page scripts reach Submit as window.android.
                    addJavascriptInterface(Submit(), "android")
                }
            }
        }

        override fun dismiss() {
            super.dismiss()
            // The WebView is destroyed after the dismiss, so a new Actor is needed for the next
            // page.
            BrowserActivity.destroyWebView(binding.webView)
        }

        override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
            // Back steps through the WebView history first and closes the dialog only when there
            // is no page to go back to.
            if (keyCode == KeyEvent.KEYCODE_BACK && binding.webView.canGoBack()) {
                binding.webView.goBack()
                return true
            }
            return super.onKeyDown(keyCode, event)
        }

        /**
         * Filled by loadPage. A missing or non-String value leaves actId null, and then submit
         * sends nothing.
         */
        var actId: String? = null
        /**
         * Start and end are in milliseconds so they can be compared with
         * System.currentTimeMillis(). If the server sends no "end", endTime stays 0 and every
         * check after the epoch fails.
         */
        var startTime = 0L
        var endTime = 0L
        /**
         * Set when an order is sent and never reset, so one Actor sends at most one order.
         */
        var submitting = false

        /**
         * Passes only when now lies within startTime and endTime, both ends included. Each failing
         * side shows its own toast.
         */
        fun isValidTime(): Boolean {
            val now = System.currentTimeMillis()
            if (now < startTime) {
                Toaster.show("")
                return false
            }
            if (now > endTime) {
                Toaster.show("")
                return false
            }
            return true
        }

        // Called by the page's script to place the order once
        @Keep
        inner class Submit {

            @JavascriptInterface
            @Synchronized
            fun submit(data: String?) {
                data ?: return
                if (submitting) {
                    Toaster.show("")
                    return
                }
                if (!isValidTime()) return
                actId?.also {
                    submitting = true
                    // submitOrder starts a request and dismiss touches the dialog, so both are
                    // moved to the UI thread.
                    activity.runOnUiThread {
                        activity.submitOrder(it, data)
                        dismiss()
                    }
                }
            }
        }

        fun loadPage(act: Map<String, Any?>) {
            super.show()
            actId = act[""] as? String
            // Any numeric type is accepted through Number, but a non-numeric value throws
            // ClassCastException.
            act["start"]?.let { startTime = (it as Number).toLong() }
            act["end"]?.let { endTime = (it as Number).toLong() }
            // The result is ignored. The call only shows the warning toast, and the page loads
            // either way.
            isValidTime()

            // The head gets the escaped title, a stylesheet link for each "styles" entry and an
            // optional storage script. The body gets a script tag for each "scripts" entry. Styles
            // and scripts are used only when they are Arrays, so a List is skipped.
            val html = StringBuilder().run {
                append(
                    """<!DOCTYPE html>
<html lang="zh">
  <head>
    <meta charset="UTF-8">
    <meta name="renderer" content="webkit">
    <meta http-equiv="content-language" content="zh-CN"/>
    <meta name="viewport" content="width=device-width, initial-scale=1, maximum-scale=1, user-scalable=no">
    <title>"""
                )
                act["title"]?.let {
                    append(TextUtils.htmlEncode(it.toString()))
                }
                append("</title>")
                act["styles"]?.let { styles ->
                    if (styles is Array<*>) styles.forEach {
                        append("""<link rel="stylesheet" href="${TextUtils.htmlEncode(it.toString())}" type="text/css">""")
                    }
                }

                // A String storage value is escaped by jsString into a single-quoted JavaScript
                // literal. JSON.parse then turns it into window.storage, so the value must be
                // valid JSON text. Values of other types are ignored.
                act["storage"]?.let { storage ->
                    if (storage is String) append(
                        "<script>window.storage = JSON.parse('${
                            jsString(storage
                                .toString())
                        }');</script>"
                    )
                }
                append("</head><body>")
                act["scripts"]?.let { scripts ->
                    if (scripts is Array<*>) scripts.forEach {
                        append("""<script src="${TextUtils.htmlEncode(it.toString())}"></script>""")
                    }
                }
                append("</body></html>")
            }
            // With a null base URL the page has no real origin, so style and script URLs only work
            // when they are absolute.
            binding.webView.loadDataWithBaseURL(null, html.toString(), "text/html", "utf-8", null)
        }

        private fun jsString(value: String): String {
            val out = StringBuilder()
            for (c in value) {
                when (c) {
                    '\\' -> out.append("\\\\")
                    '\'' -> out.append("\\'")
                    '\n' -> out.append("\\n")
                    '\r' -> out.append("\\r")
                    '<' -> out.append("\\u003c")
                    '\u2028' -> out.append("\\u2028")
                    '\u2029' -> out.append("\\u2029")
                    else -> out.append(c)
                }
            }
            return out.toString()
        }

        /**
         * Each read returns a new client. It is only read once, in initViews.
         */
        val webViewClient: WebViewClient get() = object : WebViewClient() {}

        val chromeClient: WebChromeClient get() = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                // At 100 the spinner stops. Any lower value updates the progress shown on the
                // dialog's own loadingView.
                when (newProgress) {
                    100 -> binding.loadingView.isRefreshing = false
                    else -> binding.loadingView.progress = newProgress
                }
                super.onProgressChanged(view, newProgress)
            }
        }
    }

}
