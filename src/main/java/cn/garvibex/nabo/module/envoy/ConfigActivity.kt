/*
 * Shows one server option group as an HTML form in a WebView and writes changes back through the
 * client's options call. loadSetting fetches the page with method get, registers JsBridge as
 * android and loads the wrapped HTML. The page script calls submit, which hands the form string to
 * handler on the UI thread, and saveSetting sends it with method set and then reloads the same
 * option. The submitting flag blocks a second submit until the save request finishes. The more
 * menu lists the other groups from titles and restarts this activity with the chosen key.
 */
package cn.garvibex.nabo.module.envoy

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.webkit.JavascriptInterface
import cn.garvibex.nabo.actual.KatActivity
import cn.garvibex.nabo.databinding.ActivityEnvoyConfigBinding
import cn.garvibex.nabo.katty.Katty
import cn.garvibex.nabo.module.browser.BrowserEntry
import dialog.MessageDialog
import request.KatRequest
import service.KathyService
import toast.Toaster
import util.ViewUtils

class ConfigActivity : KatActivity<ActivityEnvoyConfigBinding>() {

    /**
     * Set by JsBridge.submit and cleared only in saveSetting's onFinish.
     */
    var submitting = false
    /**
     * Option group key taken from the intent extra; kat is used when none is given.
     */
    var option = "kat"
    /**
     * Maps group key to title; onCreate removes the current group so the menu offers only the
     * others.
     */
    val titles = hashMapOf<String, String>()

    /**
     * JavascriptInterface calls arrive on a WebView worker thread, so submit posts a what 0
     * message here; this handler, created with the activity on the UI thread, runs saveSetting for
     * the current option, and returning true marks the message handled.
     */
    val handler = Handler { msg ->
        if(msg.what == 0)
            this@ConfigActivity.saveSetting(option, msg.obj.toString())
        true
    }

    override fun initViews() {
        super.bindView(ActivityEnvoyConfigBinding.inflate(layoutInflater))
        binding.also {
            it.back.setOnClickListener { onBackPressed() }
            it.more.setOnClickListener {
                MessageDialog(self).apply {
                    setTitle("设置")
                    for(key in titles.keys) addButton(titles.getValue(key)) {
                        self.startActivity(
                            Intent(self, ConfigActivity::class.java)
                                .putExtra("intent", key)
                        );
                        // The current screen is finished, so switching groups replaces it instead
                        // of stacking another copy.
                        this@ConfigActivity.finish()
                    }
                }.show()
            }
        };
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        titles["general"] = "站点设置"
        titles["discussion"] = "评论设置"
        titles["reading"] = "阅读设置"
        titles["permalink"] = "永久链接设置"
        // With the default kat there is no title entry, so the title is set to null, nothing is
        // removed and the menu lists all four groups.
        option = intent.getStringExtra("intent") ?: "kat"
        binding.title.text = titles[option]
        titles.remove(option)
        binding.refreshRoot.apply {
            ViewUtils.initStyle(this)
            setOnRefreshListener { loadSetting(option); }
        }
        binding.webView.apply {
            isHorizontalScrollBarEnabled = false
            isVerticalScrollBarEnabled = false
            settings.javaScriptEnabled = true
            setBackgroundColor(
                Color.parseColor(
                    if (Katty.config.modeNight()) "#212121" else "#f8f8f8"
                )
            )
            // 仅在页面位于顶部时允许下拉刷新
            setOnScrollListener { y ->
                binding.refreshRoot.setEnabled(y == 0)
            }
        }
        loadSetting(option)
    }

    fun saveSetting(name: String, settings: String){
        Katty.client.options(object : KatRequest<String>(self) {

            override fun buildParams(kathy: KathyService, vararg params: Any?): Array<out Any?> {
                val struct = HashMap<String, String>()
                // The builder uses the captured name and settings rather than the arguments passed
                // to execute.
                struct["method"] = "set"
                struct["option"] = name
                struct["settings"] = settings
                return kathy.call(struct)
            }

            override fun onSuccess(resp: String) {
                super.onSuccess(resp);
                if(resp != null) Toaster.show(resp);
                // Reloads after saving so the page shows the stored values.
                loadSetting(this@ConfigActivity.option)
            }

            override fun onStart() {
                super.onStart()
                binding.refreshRoot.setRefreshing(true)
            }

            override fun onFinish() {
                super.onFinish()
                // Clearing the flag here reopens JsBridge.submit for the next form post.
                submitting = false;
                binding.refreshRoot.setRefreshing(false)
            }
        }).execute(name, settings)
    }

    fun loadSetting(name: String) {
        Katty.client.options(object : KatRequest<String>(self) {

            override fun buildParams(kathy: KathyService, vararg params: Any?): Array<out Any?> {
                val struct = HashMap<String, String>()
                struct["method"] = "get"
                struct["option"] = name
                return kathy.call(struct)
            }

            override fun onSuccess(resp: String) {
                super.onSuccess(resp);
                if(resp != null){
                    binding.webView.apply {
                        // The bridge is added before loading because a JavascriptInterface is
                        // visible only to pages loaded after it is added.
                        addJavascriptInterface(JsBridge(), "android")
                        loadDataWithBaseURL(
                            null, BrowserEntry.wrapPage(resp), "text/html", "UTF-8", null
                        )
                    }
                };
            }

            override fun onStart() {
                super.onStart()
                binding.refreshRoot.setRefreshing(true)
            }

            override fun onFinish() {
                super.onFinish()
                binding.refreshRoot.setRefreshing(false)
            }
        }).execute()

    }

    companion object Launcher{
        /**
         * tag is the group key that onCreate reads back from the intent extra.
         */
        fun start(activity: Activity, tag: String) {
            activity.startActivity(
                Intent(activity, ConfigActivity::class.java)
                    .putExtra("intent", tag)
            )
        }
    }

    // 供设置页面的脚本提交表单
    inner class JsBridge{
        /**
         * Ignores null; while a save is in progress it only shows a toast, otherwise it marks
         * submitting and queues a what 0 message with the form string for handler.
         */
        @JavascriptInterface
        fun submit(setting: String?){
            if(setting == null) return;
            if(submitting) Toaster.show("正在请求")
            else {
                submitting = true;
                handler.sendMessage(handler.obtainMessage(0, setting))
            }
        }
    }
}
