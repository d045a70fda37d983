/*
 * Shows the settings screen, where each switch and row reads from and writes to Katty.config, plus
 * a few values kept on Katty.literacy(). initViews binds the layout and wires the row clicks to
 * dialogs. switched() installs the switch listeners, which write each change straight back.
 * initData() copies the stored values into the views, and it runs again after a reset or a cloud
 * restore. Backup and restore each pass through two gates: the Katty.isArist() check in the public
 * entry, then a per-key RateLimiter check that is skipped for developers.
 */
package cn.garvibex.nabo.module.setting

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.webkit.WebView
import dialog.InputDialog
import dialog.ChoiceDialog
import dialog.MessageDialog
import cn.garvibex.nabo.actual.KatActivity
import cn.garvibex.nabo.databinding.ActivitySettingBinding
import cn.garvibex.nabo.katty.Katty
import cn.garvibex.nabo.module.biometric.Biometric
import cn.garvibex.nabo.module.store.ui.StoreActivity
import cn.garvibex.nabo.utils.showMapAlert
import com.bumptech.glide.Glide
import model.CodeModel
import theme.NightMode
import limiter.RateLimiter
import toast.Toaster
import request.Kathy
import request.RequestTask
import text.StringUtils
import extension.get
import json.KatJsonBuilder
import json.KatType

class SettingActivity : KatActivity<ActivitySettingBinding>() {
    companion object {
        /**
         * Gives other screens a single way to open this activity from any Activity context.
         */
        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, SettingActivity::class.java))
        }
    }

    fun backupToCloud() {
        // When Katty.isArist() returns false, a toast is shown and no request is built or sent.
        if (!Katty.isArist()) {
            Toaster.show("南博会员功能")
            return
        }
        sendBackup()
    }

    /**
     * The backup itself, which the membership check guards.
     */
    fun sendBackup() {
        // Developers are not rate limited
        if (!Katty.liteuser.isDeveloper() && !RateLimiter.allow("Setting.Backup", 60000L)) {
            Toaster.show("")
            return
        }

        // The RequestTask is tied to this activity. Its buildParams supplies the request body, and
        // onSuccess gets the parsed response map.
        Katty.session.backupSetting(object : RequestTask<Map<String, *>>(this@SettingActivity) {
            override fun buildParams(kathy: Kathy, vararg params: Any?): Array<out Any?> {
                // The body holds the hash from Katty.literacy() and the whole inner config map, so
                // the upload carries every stored config entry in one go.
                return kathy.call(
                    KatJsonBuilder().apply {
                        put("hash", Katty.literacy().hash)
                        put("setting", Katty.config.getInner())
                    }
                )
            }

            override fun onSuccess(response: Map<String, *>) {
                // Shows whatever map the server returns in an alert, without reading any field
                // from it.
                showMapAlert(self, response)
            }
        }).execute()
    }

    fun restoreFromCloud() {
        if (!Katty.isArist()) {
            Toaster.show("南博会员功能")
            return
        }
        fetchBackup()
    }

    /**
     * The restore itself, which the membership check guards.
     */
    fun fetchBackup() {
        // Developers are not rate limited
        if (!Katty.liteuser.isDeveloper() && !RateLimiter.allow("Setting.Restore", 60000L)) {
            // Backup and restore use separate limiter keys, so one of them can be refused while
            // the other is still allowed.
            Toaster.show("")
            return
        }

        Katty.session.restoreSetting(object : RequestTask<Map<String, *>>(this@SettingActivity) {
            override fun buildParams(kathy: Kathy, vararg params: Any?): Array<out Any?> {
                // Sends only the hash, which the server uses to look up the stored settings.
                return kathy.call(KatJsonBuilder().apply { put("hash", Katty.literacy().hash) })
            }

            override fun onSuccess(data: Map<String, *>) {
                // The integer read here decides whether a backup exists. Only a value above zero
                // counts, so 0 or a negative number leads to the "not found" toast.
                val tsval = data["", KatType.INT].toInt()

                if (tsval > 0) {
                    val objSetting =
                        KatType.toMap(data["setting"])

                    // The "setting" map is merged into config before initData runs, so the
                    // refreshed views show the restored values.
                    Katty.config.resolve(objSetting)
                    Toaster.show("")
                    // Refreshing after the merge also fires the switch listeners for every switch
                    // whose state changes, and each one writes its value back through
                    // Katty.config.put.
                    initData()
                } else {
                    Toaster.show("未找到备份数据")
                }
            }
        }).execute()
    }

    fun switched() {
        binding.apply {
            // A callable reference chooses the flow: enable when the switch turns on, verify when
            // it turns off. The block passed to invoke then stores the new state in
            // Katty.literacy().biome.
            biometric.setOnCheckedChangeListener { _, isChecked ->
                Biometric.create(self)
                    .let { if (isChecked) it::enable else it::verify }.invoke {
                        Katty.literacy().biome = isChecked
                        Toaster.show(if (isChecked) "" else "")
                    }
            }
            compressor.setOnCheckedChangeListener { _, isChecked ->
                if (Katty.isArist()) {
                    Katty.config.put("", isChecked)
                } else {
                    // Forcing the switch off here calls this listener again once, with false, and
                    // that call takes the same branch. The state does not change a second time, so
                    // the calls stop there.
                    compressor.isChecked = false
                    Toaster.show("南博会员才可使用高保真压缩功能")
                    Katty.config.put("", false)
                }
            }

            autoSave.setOnCheckedChangeListener { _, isChecked ->
                if (Katty.isArist()) {
                    Katty.config.put("", isChecked)
                } else {
                    // Same single re-entry as the compressor switch. False is written to config on
                    // both passes.
                    autoSave.isChecked = false
                    Toaster.show("南博会员才可使用本地草稿和自动保存功能")
                    Katty.config.put("", false)
                }
            }

            editMulti.setOnCheckedChangeListener { _, isChecked ->
                Katty.config.put("", isChecked)
            }
            articleDelDis.setOnCheckedChangeListener { _, isChecked ->
                Katty.config.put("", isChecked)
            }
            enableKaTex.setOnCheckedChangeListener { _, isChecked ->
                Katty.config.put("", isChecked)
            }
            editPreview.setOnCheckedChangeListener { _, isChecked ->
                Katty.config.put("", isChecked)
            }
            referer.setOnCheckedChangeListener { _, isChecked ->
                Katty.config.put("", isChecked)
            }
            avatarToQQ.setOnCheckedChangeListener { _, isChecked ->
                Katty.config.put("", isChecked)
            }
            autoVersion.setOnCheckedChangeListener { _, isChecked ->
                Katty.config.put("", isChecked)
            }
            circleInfoFill.setOnCheckedChangeListener { _, isChecked ->
                Katty.config.put("", isChecked)
            }
            mediaDelDis.setOnCheckedChangeListener { _, isChecked ->
                Katty.config.put("", isChecked)
            }
            prism4j.setOnCheckedChangeListener { _, isChecked ->
                Katty.config.put("", isChecked)
            }
            dynamicDelDis.setOnCheckedChangeListener { _, isChecked ->
                Katty.config.put("", isChecked)
            }
            thinSetDis.setOnCheckedChangeListener { _, isChecked ->
                Katty.config.put("", isChecked)
            }
            suffixUASelf.setOnCheckedChangeListener { _, isChecked ->
                Katty.config.put("", isChecked)
            }
            editSlide.setOnCheckedChangeListener { _, isChecked ->
                Katty.config.put("", isChecked)
            }
            modeNight.setOnCheckedChangeListener { _, isChecked ->
                Katty.config.put("", isChecked)
                // The value is stored before the refresh so that it is already in config when
                // NightMode.refresh(self) runs.
                NightMode.refresh(self)
            }
            followModeNight.setOnCheckedChangeListener { _, isChecked ->
                Katty.config.put("", isChecked)
                NightMode.refresh(self)
            }
        }
    }

    override fun initViews() {
        // This has to run first, because every line below reads binding.
        bindView(ActivitySettingBinding.inflate(layoutInflater))

        binding.back.setOnClickListener { onBackPressed() }
        binding.recover.setOnClickListener { onResetSettingsClick() }
        binding.gravatar.setOnClickListener { onAvatarSourceClick() }
        binding.clearCache.setOnClickListener { onClearCacheClick() }
        binding.clearBrowserCache.setOnClickListener { onClearBrowserCacheClick() }
        binding.commentPage.setOnClickListener { onPageCommentCountClick() }
        binding.notePage.setOnClickListener { onPageNoteCountClick() }
        binding.shortCode.setOnClickListener { onShortcodeTipClick() }
        binding.auth.setOnClickListener { onProtocolAuthClick() }
        binding.agent.setOnClickListener { onTemplateInfoClick() }
        binding.imageTemp.setOnClickListener { onImageFormatClick() }
        binding.videoTemp.setOnClickListener { onVideoFormatClick() }
        binding.bed.setOnClickListener { onStoreClick() }
        binding.more.setOnClickListener { onBackupClick() }
    }

    private fun onPageCommentCountClick() {
        // Each page-size dialog parses the input, checks it against its own inclusive range, and
        // only then saves the value and updates the label on this screen.
        val dlg = InputDialog(self)
        dlg.setTitle("")
        dlg.setMessage("这里的输入每页评论数目")
        dlg.setCancelable(true)
        dlg.binding.edit.inputType = InputType.TYPE_CLASS_NUMBER
        dlg.setText(Katty.config.commentPageSize().toString())
        val MAX_COUNT = 50
        val MIN_COUNT = 10
        // The callback returns false for non-numeric text or a value out of range, and true once
        // the value is saved. For example, "60" is numeric but above 50, so it shows the toast
        // "10~50" and returns false.
        dlg.setPositive("") { text ->
            if (!StringUtils.isNumeric(text)) {
                false
            } else {
                val count = Integer.parseInt(text)

                if (count in MIN_COUNT..MAX_COUNT) {
                    Katty.config.put("", count)
                    // The label is given the raw input text, not the parsed count.
                    binding.commentPageSize.text = text
                    true
                } else {
                    Toaster.show("${MIN_COUNT}~${MAX_COUNT}")
                    false
                }
            }
        }
        dlg.show()
    }

    private fun onPageNoteCountClick() {
        InputDialog(this@SettingActivity).apply {
            setTitle("")
            setMessage("这里的输入每页笔记数目")
            setCancelable(true)
            binding.edit.inputType = InputType.TYPE_CLASS_NUMBER
            setText(Katty.config.notePageSize().toString())
            // The note page size range is 5 to 20 inclusive. For example, "3" fails the check and
            // shows "5~20".
            val MAX_COUNT = 20
            val MIN_COUNT = 5
            setPositive("") { text ->
                if (!StringUtils.isNumeric(text)) {
                    false
                } else {
                    val count = Integer.parseInt(text)

                    if (count in MIN_COUNT..MAX_COUNT) {
                        Katty.config.put("", count)
                        // Inside apply, a plain binding would refer to the dialog's own binding,
                        // so the activity qualifier is needed to reach the label on this screen.
                        this@SettingActivity.binding.notePageSize.text = text
                        true
                    } else {
                        Toaster.show("${MIN_COUNT}~${MAX_COUNT}")
                        false
                    }
                }
            }
            show()
        }
    }

    private fun onShortcodeTipClick() {
        MessageDialog(self).apply {
            setTitle("")
            setMessage("您可以对短代码语句进行个性化操作，快点击下面的按钮吧")
            // Nothing is cleared until a second, nested dialog is confirmed.
            addButton("") {
                MessageDialog(self).apply {
                    setTitle("")
                    setMessage("你确认格式化短代码吗?这意味者清理已有的短代码并恢复到默认的短代码")
                    addButton("") {
                        // Clears the stored short codes through CodeModel.shared. The confirmation
                        // message describes this as going back to the defaults.
                        CodeModel.shared.clear("")
                        Toaster.show("")
                    }
                }.show()
            }
        }.show()
    }

    private fun onProtocolAuthClick() {
        InputDialog(self).apply {
            setTitle("协议基本认证")
            setMessage(" - HTTP 协议基本认证 Authorization\n - 实例 `Basic ABC==`\n - 用于南博 KAT-RPC 客户端请求独立博客")
            setCancelable(true)
            setText(Katty.config.basicAuth())
            // Any text is saved exactly as typed, including empty text, and the dialog closes each
            // time. Only the toast differs between empty and non-empty input.
            setPositive("") { text ->
                Toaster.show(if (text.isEmpty()) "" else "")
                Katty.config.put("", text)
                true
            }
            show()
        }
    }


    private fun onTemplateInfoClick() {
        InputDialog(self).apply {
            setTitle("")
            setMessage("")
            setCancelable(true)
            setText(Katty.config.templateInfo())
            // Works like the authorization input: the text is saved unchanged, and the toast
            // depends only on whether it is empty.
            setPositive("") { text ->
                Toaster.show(if (text.isEmpty()) "" else "")
                Katty.config.put("", text)
                true
            }
            show()
        }
    }

    private fun onResetSettingsClick() {
        MessageDialog(self).apply {
            setTitle("")
            setMessage("是否恢复到默认设置")
            addButton("") {
                // reset() runs before initData so that the views pick up the default values. That
                // refresh also fires the listeners of any switch whose state changes.
                Katty.config.reset()
                Toaster.show("已恢复到默认设置")
                initData()
            }
        }.show()
    }

    private fun onImageFormatClick() {
        InputDialog(self).apply {
            // setMultiLine returns an object that setTitle can be chained on. Multi-line input
            // lets a format string span several lines.
            setMultiLine(true).setTitle("")
            setMessage("自定义图片插入格式\n - 默认格式: !\\[{name}\\]\\({url}\\)\n - {url}会被替换为图片的链接\n - {name}会被替换为图片文件名")
            setCancelable(true)
            setText(Katty.config.imageFormat())
            setPositive("") {
                Toaster.show("")
                // The format is saved without checking it. The message explains that {url} and
                // {name} are the placeholders it should contain.
                Katty.config.put("", it)
                true
            }
            show()
        }
    }

    private fun onVideoFormatClick() {
        InputDialog(self).apply {
            setMultiLine(true).setTitle("")
            setMessage("自定义视频插入格式\n - 例如格式: \\[{name}\\]\\({url}\\)\n - {url}会被替换为视频的链接\n - {name}会被替换为视频文件名")
            setCancelable(true)
            setText(Katty.config.videoFormat())
            setPositive("") {
                Toaster.show("")
                // Same flow as the image format, for the video insert format.
                Katty.config.put("", it)
                true
            }
            show()
        }
    }

    private fun onStoreClick() {
        StoreActivity.start(self)
    }

    private fun onBackupClick() {
        MessageDialog(self).apply {
            setTitle("")
            setMessage("设置数据备份到南博云端或者恢复设置到本地\n仅开关设置、偏好设置会被备份，而短代码和储存配置等等隐私数据不会被备份")
            // Both buttons open a confirmation first. The chosen action then goes through
            // backupToCloud or restoreFromCloud, so the membership check and the rate limit still
            // apply.
            addButton("") {
                MessageDialog(self).apply {
                    setTitle("")
                    setMessage("")
                    addButton("") {
                        backupToCloud()
                    }
                }.show()
            }
            addButton("") {
                MessageDialog(self).apply {
                    setTitle("")
                    setMessage("您确定从南博云端恢复设置数据到本地吗?")
                    addButton("") {
                        restoreFromCloud()
                    }
                }.show()
            }
        }.show()
    }

    private fun onAvatarSourceClick() {
        // The base addresses are offered in this order. The index chosen in the dialog is used
        // directly into this array when saving.
        val avatarSites = arrayOf(
            "https://gravatar.loli.net/avatar/",
            "https://sdn.geekzu.org/avatar/",
            "https://dn-qiniu-avatar.qbox.me/avatar/",
            "",
            "http://cn.gravatar.com/avatar/",
            "https://secure.gravatar.com/avatar/",
        )

        // Falls back to the first site when the current one is not listed
        val selected = run {
            val sel = Katty.config.avatarSource()
            val index = avatarSites.indexOf(sel)

            // For example, a stored source that is not in the list gives indexOf = -1, so entry 0
            // is preselected.
            return@run if (index < 0) 0 else index
        }

        ChoiceDialog(self).apply {
            setTitle("")
            setSelected(selected)
            setCancelable(true)
            setPositive("确定") {
                // The positive callback gets the chosen index. It stores that entry and returns
                // true, which closes the choice.
                Katty.config.put("", avatarSites[it])
                Toaster.show("")
                true
            }
            setItems(avatarSites)
            show()
        }
    }

    private fun onClearCacheClick() {
        MessageDialog(self).apply {
            setTitle("")
            setMessage("是否清除已缓存的数据\n - 将会清除需周期性更新的缓存数据\n - 包含剪切图片缓存、头像缓存、网络图片缓存")
            addButton("") {
                val context = self

                // Glide's disk cache has to be cleared off the main thread, so it runs on a new
                // thread. The memory cache is cleared on the calling thread.
                Thread {
                    Glide.get(context).clearDiskCache()
                }.start()
                Glide.get(context).clearMemory()

                // The success toast appears right away, while the disk clearing may still be
                // running.
                Toaster.show("清空缓存成功")
            }
        }.show()
    }

    private fun onClearBrowserCacheClick() {
        MessageDialog(self).apply {
            setTitle("")
            setMessage("是否清除浏览器的缓存")
            addButton("") {
                // A throwaway WebView is created only to call clearCache(true), which also removes
                // the disk files. The WebView cache is shared across the app.
                WebView(self).clearCache(true)

                Toaster.show("")
            }
        }.show()
    }

    /**
     * Every switch here is set from storage. The biometric switch reads Katty.literacy().biome,
     * not config. Because the listeners from switched() may already be attached, a changed state
     * runs them.
     */
    override fun initData() = binding.run {
        notePageSize.text = Katty.config.notePageSize().toString()
        commentPageSize.text = Katty.config.commentPageSize().toString()
        referer.isChecked = Katty.config.referer()
        compressor.isChecked = Katty.config.hifiCompress()
        editMulti.isChecked = Katty.config.editMulti()
        articleDelDis.isChecked = Katty.config.articleDelDis()
        enableKaTex.isChecked = Katty.config.optionSwitch()
        editPreview.isChecked = Katty.config.editPreview()
        autoSave.isChecked = Katty.config.autoSave()
        avatarToQQ.isChecked = Katty.config.avatarToQQ()
        circleInfoFill.isChecked = Katty.config.circleInfoFill()
        mediaDelDis.isChecked = Katty.config.mediaDelDis()
        prism4j.isChecked = Katty.config.featureSwitch()
        dynamicDelDis.isChecked = Katty.config.dynamicDelDis()
        thinSetDis.isChecked = Katty.config.thinSetDis()
        suffixUASelf.isChecked = Katty.config.suffixUASelf()
        // If this call changes the switch's state, its listener starts the Biometric enable or
        // verify flow.
        biometric.isChecked = Katty.literacy().biome
        editSlide.isChecked = Katty.config.editSlide()
        autoVersion.isChecked = Katty.config.autoVersion()
        modeNight.isChecked = Katty.config.modeNight()
        followModeNight.isChecked = Katty.config.followModeNight()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // switched() runs after super.onCreate and reads binding, so it depends on the binding
        // being set up by then.
        switched()
    }
}
