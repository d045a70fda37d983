/*
 * Builds one dialog layout that is refilled for five cases: a plugin upgrade prompt, a new app
 * release, a notice described by a JSON string, a missing-plugin install notice and a plain
 * version mismatch. Each show method calls show on the base dialog, fills the same label and
 * version fields, renders a markdown body into describe and rewires the upgrade button. The button
 * handlers either open a page in BrowserActivity or start the market agent's update, and every
 * handler dismisses the dialog. The companion deploy schedules release checks that create a fresh
 * dialog for each available update.
 */
package cn.garvibex.nabo.module.entry

import android.annotation.SuppressLint
import android.app.Activity
import base.BindingDialog
import cn.garvibex.kat.KatAny
import cn.garvibex.nabo.databinding.DialogUpgradeBinding
import cn.garvibex.nabo.katty.Katty
import cn.garvibex.nabo.module.browser.BrowserActivity
import com.xiaomi.market.sdk.UpdateResponse
import com.xiaomi.market.sdk.XiaomiUpdateAgent
import json.KatType
import markdown.RendererFactory
import task.Scheduler
import toast.Toaster
import util.AppInfo
import java.util.regex.Matcher
import java.util.regex.Pattern

class UpgradeEntry(private val activity: Activity) :
    BindingDialog<DialogUpgradeBinding>(activity) {

    /**
     * Markdown renderer shared by every show method to draw the body text into describe.
     */
    val markdown = RendererFactory.create(activity)

    override fun initViews() {
        // The inflated binding is handed to the base class; each show method calls show before it
        // writes to binding.
        super.bindView(DialogUpgradeBinding.inflate(layoutInflater))
    }

    /**
     * Returns the first digits-dot-digits run in version, used as the plugin version this app
     * needs: "4.2.1" gives "4.2" and "v12.3-beta" gives "12.3", while "7" has no such run and
     * falls back to the fixed default.
     */
    fun parseVersion(version: String): String {
        // 使用正则表达式匹配版本号中的数字部分
        val pattern: Pattern = Pattern.compile("\\d+\\.\\d+")
        val matcher: Matcher = pattern.matcher(version)

        return if(matcher.find()) {
            matcher.group()
        } else "4.0"
    }

    @SuppressLint("SetTextI18n")
    fun showUpgradePrompt() {
        super.show()
        val require = parseVersion(AppInfo.versionName())
        binding.apply {
            title.text = "升级南博插件"
            plug.text = "要求插件:"
            plugin.text = require
            ver.text = "南博版本:"
            this.version.text = AppInfo.versionName()
            subtitle.text = "升级要求"
            val content =
                "根据缓存检测\n" +
                "正在使用的南博插件版本为 **v${Katty.literacy().version}**\n" +
                "需要前往更新为 **v${require}**\n" +
                "\n" +
                "注意: 当前升级提示只**提示一次**, 当你点击下面的「前往更新」后请**完成升级插件再使用南博**" +
                "否则可能会出现闪退"
            markdown.setMarkdown(describe, content)
            upgrade.setOnClickListener {
                // Overwrites the cached plugin version with the required one before opening the
                // docs page.
                Katty.literacy().version = require
                BrowserActivity.openLink(
                    activity,
                    "https://plugin.example/docs/#/start", true
                )
                dismiss()
            }
        }
    }

    fun showNewVersion(data: UpdateResponse) {
        super.show()
        binding.apply{
            title.text = "发现新版本"
            plug.text = "适用插件:"
            // The required plugin version comes from the release's own name, so version name 5.1.3
            // shows 5.1.
            plugin.text = parseVersion(data.versionName)
            ver.text = "南博版本:"
            version.text = data.versionName
            subtitle.text = "更新说明"
            hint.text = "立即更新"
            markdown.setMarkdown(describe, data.updateLog)
            upgrade.setOnClickListener {
                onAutoUpdateClick(this@UpgradeEntry);
            }
        }
    }

    fun showFromData(data: String) {
        super.show()
        // The data string is parsed as JSON; keys title, plugin, version and describe fill the
        // view, and location is read later by the button handler from the same map.
        val map: KatAny = KatType.toAny(data)
        binding.title.text = map.toString("title")
        binding.plug.text = "适用插件:"
        binding.plugin.text = map.toString("plugin")
        binding.ver.text = "南博版本:"
        binding.version.text = map.toString("version")
        binding.subtitle.text = "更新说明"
        markdown.setMarkdown(binding.describe, map.toString("describe"))
        binding.upgrade.setOnClickListener {
            onOpenLocationClick(this, map);
        }
    }

    fun showInstallError(e: Exception) {
        super.show()
        // The required version is parsed from the app's version name, and the exception message is
        // appended after a blank line in the body.
        val version = parseVersion(AppInfo.versionName())
        binding.apply {
            title.text = "安装南博插件"
            plug.text = "要求插件:"
            plugin.text = version
            ver.text = "南博版本:"
            this.version.text = AppInfo.versionName()
            subtitle.text = "安装要求"
            val content =
                "当前博客**未安装南博插件或者检测失败**\n" +
                        "需要前往安装版本为 **v${version}** 的南博插件\n" +
                        "\n" + e.message
            markdown.setMarkdown(describe, content)
            hint.text = "前往安装"
            upgrade.setOnClickListener {
                onInstallDocsClick(this@UpgradeEntry);
            }
        }
    }

    /**
     * current is shown as the installed plugin version, and the required one is derived from the
     * app version.
     */
    fun showCurrentVersionPrompt(current :String) {
        super.show()
        val version = parseVersion(AppInfo.versionName())
        binding.apply {
            title.text = "升级南博插件"
            plug.text = "要求插件:"
            plugin.text = version
            ver.text = "南博版本:"
            this.version.text = AppInfo.versionName()
            subtitle.text = "升级要求"
            markdown.setMarkdown(describe,  "当前南博插件版本为 **v${current}**\n需要前往更新为 **v${version}**")
            upgrade.setOnClickListener {
                onRequirementDocsClick(this@UpgradeEntry);
            }
        }
    }

    companion object {
        fun deploy(activity: Activity) {
            // The interval is 1000 * 60 * 30 = 1,800,000 ms, thirty minutes, passed under the key
            // upgrade.
            Scheduler.schedule(
                "upgrade", 1000 * 60 * 30L, {
                    // The agent's own popup is turned off so the result is shown only through this
                    // dialog.
                    XiaomiUpdateAgent.setUpdateAutoPopup(false);
                    XiaomiUpdateAgent.setUpdateListener { code, data ->
                        // 状态码 0 表示有可用更新
                        if(code != 0) return@setUpdateListener;
                        // A new dialog is built for each available update reported to the
                        // listener.
                        UpgradeEntry(activity).apply {
                            showNewVersion(data);
                        }
                    }
                    // Starts the check; results arrive through the listener set above.
                    XiaomiUpdateAgent.update(activity, false);
                })
        }
    }

    /**
     * Opens the location value from the JSON given to showFromData, then closes the dialog.
     */
    fun onOpenLocationClick(me: UpgradeEntry, map: KatAny) {
        BrowserActivity.openLink(
            me.activity,
            map.toString("location"), true
        )
        me.dismiss()
    }

    fun onAutoUpdateClick(me: UpgradeEntry){
        Toaster.show("正在更新")
        // A failure in arrange only shows a toast; the dialog is dismissed either way.
        try {
            XiaomiUpdateAgent.arrange();
        } catch (e: Exception) {
            Toaster.show("自动更新异常")
        }
        me.dismiss()
    }


    fun onInstallDocsClick(me: UpgradeEntry) {
        BrowserActivity.openLink(
            me.activity,
            "https://plugin.example/docs/#/start", true
        )
        me.dismiss()
    }


    /**
     * Same target as onInstallDocsClick, reached from showCurrentVersionPrompt.
     */
    fun onRequirementDocsClick(me: UpgradeEntry) {
        BrowserActivity.openLink(
            me.activity,
            "https://plugin.example/docs/#/start", true
        )
        me.dismiss()
    }
}
