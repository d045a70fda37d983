package cn.garvibex.nabo.module.setting

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.webkit.WebView
import dialog.BindMailDialog
import dialog.ChoiceDialog
import dialog.MessageDialog
import cn.garvibex.nabo.actual.KatActivity
import cn.garvibex.nabo.databinding.ActivitySettingBinding
import cn.garvibex.nabo.katty.Katty
import cn.garvibex.nabo.module.biometric.Biometric
import cn.garvibex.nabo.module.store.ui.StoreActivity
import cn.garvibex.nabo.utils.showMapAlert
import com.bumptech.glide.Glide
import code.CodeModel
import theme.NightMode
import limiter.RateLimiter
import toast.Toaster
import rpc.Kathy
import rpc.RequestTask
import ext.StringUtils
import ext.get
import json.KatJsonBuilder
import json.KatType

class SettingActivity : KatActivity<ActivitySettingBinding>() {
    companion object {
        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, SettingActivity::class.java))
        }
    }

    fun backupToCloud() {
        if (!Katty.isArist()) {
            Toaster.show("南博会员功能")
            return
        }

        // Developers are not rate limited
        if (!Katty.liteuser.isDeveloper && !RateLimiter.allow("Setting.Restore", 60000L)) {
            Toaster.show("")
            return
        }

        Katty.client.backupSetting(object : RequestTask<Map<String, *>>(this) {
            override fun onRequest(kathy: Kathy, vararg params: Any): Array<Any> {
                return kathy.call(
                    KatJsonBuilder().apply {
                        put("hash", Katty.account.hash())
                        put("setting", Katty.config.getInner())
                    }
                )
            }

            override fun onResult(callback: Map<String, *>) {
                self.showMapAlert(callback)
            }
        }).start()
    }

    fun restoreFromCloud() {
        if (!Katty.isArist()) {
            Toaster.show("南博会员功能")
            return
        }

        // Developers are not rate limited
        if (!Katty.liteuser.isDeveloper && !RateLimiter.allow("Setting.Restore", 60000L)) {
            Toaster.show("")
            return
        }

        Katty.client.restoreSetting(object : RequestTask<Map<String, *>>(this) {
            override fun onRequest(kathy: Kathy, vararg params: Any): Array<Any> {
                return kathy.call(KatJsonBuilder().apply { put("hash", Katty.account.hash()) })
            }

            override fun onResult(data: Map<String, *>) {
                val tsval = data["", KatType.INT].toInt()

                if (tsval > 0) {
                    val objSetting =
                        KatType.toMap(data["setting"])

                    Katty.config.resolve(objSetting)
                    Toaster.show("")
                    initData()
                } else {
                    Toaster.show("未找到备份数据")
                }
            }
        }).start()
    }

    fun switched() {
        binding.apply {
            biometric.setOnCheckedChangeListener { _, isChecked ->
                Biometric.of(self)
                    .authenticate {
                        Katty.account.setBiometric(isChecked)
                        Toaster.show(if (isChecked) "" else "")
                    }
            }
            hifiCompress.setOnCheckedChangeListener { _, isChecked ->
                if (Katty.isArist()) {
                    Katty.config.put("", isChecked)
                } else {
                    hifiCompress.isChecked = false
                    Toaster.show("南博会员才可使用高保真压缩功能")
                    Katty.config.put("", false)
                }
            }

            autoSave.setOnCheckedChangeListener { _, isChecked ->
                if (Katty.isArist()) {
                    Katty.config.put("", isChecked)
                } else {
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
            optionSwitch.setOnCheckedChangeListener { _, isChecked ->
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
            featureSwitch.setOnCheckedChangeListener { _, isChecked ->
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
                NightMode.refresh(self)
            }
            followModeNight.setOnCheckedChangeListener { _, isChecked ->
                Katty.config.put("", isChecked)
                NightMode.refresh(self)
            }
        }
    }

    override fun onCreateView() {
        val binding = ActivitySettingBinding.inflate(layoutInflater)
        bindView(binding)

        binding.back.setOnClickListener { onBackPressed() }
        binding.resetSettings.setOnClickListener { onResetSettingsClick() }
        binding.avatarSource.setOnClickListener { onAvatarSourceClick() }
        binding.clearCache.setOnClickListener { onClearCacheClick() }
        binding.clearBrowserCache.setOnClickListener { onClearBrowserCacheClick() }
        binding.pageCommentCount.setOnClickListener { onPageCommentCountClick() }
        binding.pageNoteCount.setOnClickListener { onPageNoteCountClick() }
        binding.shortcodeTip.setOnClickListener { onShortcodeTipClick() }
        binding.protocolAuth.setOnClickListener { onProtocolAuthClick() }
        binding.templateInfo.setOnClickListener { onTemplateInfoClick() }
        binding.imageFormat.setOnClickListener { onImageFormatClick() }
        binding.videoFormat.setOnClickListener { onVideoFormatClick() }
        binding.store.setOnClickListener { onStoreClick() }
        binding.backup.setOnClickListener { onBackupClick() }
    }

    private fun onPageCommentCountClick() {
        val dlg = BindMailDialog(self)
        dlg.title("")
        dlg.message("这里的输入每页评论数目")
        dlg.cancelable(true)
        dlg.outsideCancelable(true)
        dlg.editText { it.inputType = InputType.TYPE_CLASS_NUMBER }
        dlg.text(Katty.config.commentPageSize().toString())
        val MAX_COUNT = 50
        val MIN_COUNT = 10
        dlg.positive("") { text ->
            if (!StringUtils.isNumeric(text)) {
                false
            } else {
                val count = Integer.parseInt(text)

                if (count in MIN_COUNT..MAX_COUNT) {
                    Katty.config.put("", count)
                    binding.pageCommentCountText.text = text
                    true
                } else {
                    Toaster.show("${MIN_COUNT}~${MAX_COUNT}")
                    false
                }
            }
        }
        dlg.build().show()
    }

    private fun onPageNoteCountClick() {
        BindMailDialog(this@SettingActivity).apply {
            title("")
            message("这里的输入每页笔记数目")
            cancelable(true)
            outsideCancelable(true)
            editText { it.inputType = InputType.TYPE_CLASS_NUMBER }
            text(Katty.config.notePageSize().toString())
            val MAX_COUNT = 20
            val MIN_COUNT = 5
            positive("") { text ->
                if (!StringUtils.isNumeric(text)) {
                    false
                } else {
                    val count = Integer.parseInt(text)

                    if (count in MIN_COUNT..MAX_COUNT) {
                        Katty.config.put("", count)
                        binding.pageNoteCountText.text = text
                        true
                    } else {
                        Toaster.show("${MIN_COUNT}~${MAX_COUNT}")
                        false
                    }
                }
            }
            present()
        }
    }

    private fun onShortcodeTipClick() {
        MessageDialog(self).apply {
            title("")
            message("您可以对短代码语句进行个性化操作，快点击下面的按钮吧")
            button("") {
                MessageDialog(self).apply {
                    title("")
                    message("你确认格式化短代码吗?这意味者清理已有的短代码并恢复到默认的短代码")
                    button("") {
                        CodeModel.shared.clear("")
                        Toaster.show("")
                    }
                }.present()
            }
        }.present()
    }

    private fun onProtocolAuthClick() {
        BindMailDialog(self).apply {
            title("协议基本认证")
            message(" - HTTP 协议基本认证 Authorization\n - 实例 `Basic ABC==`\n - 用于南博 KAT-RPC 客户端请求独立博客")
            cancelable(true)
            outsideCancelable(true)
            text(Katty.config.basicAuth())
            positive("") { text ->
                Toaster.show(if (text.isEmpty()) "" else "")
                Katty.config.put("", text)
                true
            }
            present()
        }
    }


    private fun onTemplateInfoClick() {
        BindMailDialog(self).apply {
            title("")
            message("")
            cancelable(true)
            outsideCancelable(true)
            text(Katty.config.templateInfo())
            positive("") { text ->
                Toaster.show(if (text.isEmpty()) "" else "")
                Katty.config.put("", text)
                true
            }
            present()
        }
    }

    private fun onResetSettingsClick() {
        MessageDialog(self).apply {
            title("")
            message("是否恢复到默认设置")
            button("") {
                Katty.config.reset()
                Toaster.show("已恢复到默认设置")
                initData()
            }
        }.present()
    }

    private fun onImageFormatClick() {
        BindMailDialog(self).apply {
            areaTitle("")
            areaMessage("自定义图片插入格式\n - 默认格式: !\\[{name}\\]\\({url}\\)\n - {url}会被替换为图片的链接\n - {name}会被替换为图片文件名")
            areaCancelable(true)
            areaText(Katty.config.imageFormat())
            positive("") {
                Toaster.show("")
                Katty.config.put("", it)
                true
            }
            present()
        }
    }

    private fun onVideoFormatClick() {
        BindMailDialog(self).apply {
            areaTitle("")
            areaMessage("自定义视频插入格式\n - 例如格式: \\[{name}\\]\\({url}\\)\n - {url}会被替换为视频的链接\n - {name}会被替换为视频文件名")
            areaCancelable(true)
            areaText(Katty.config.videoFormat())
            positive("") {
                Toaster.show("")
                Katty.config.put("", it)
                true
            }
            present()
        }
    }

    private fun onStoreClick() {
        StoreActivity.start(self)
    }

    private fun onBackupClick() {
        MessageDialog(self).apply {
            title("")
            message("设置数据备份到南博云端或者恢复设置到本地\n仅开关设置、偏好设置会被备份，而短代码和储存配置等等隐私数据不会被备份")
            button("") {
                MessageDialog(self).apply {
                    title("")
                    message("")
                    button("") {
                        backupToCloud()
                    }
                }.present()
            }
            button("") {
                MessageDialog(self).apply {
                    title("")
                    message("您确定从南博云端恢复设置数据到本地吗?")
                    button("") {
                        restoreFromCloud()
                    }
                }.present()
            }
        }.present()
    }

    private fun onAvatarSourceClick() {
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

            return@run if (index < 0) 0 else index
        }

        ChoiceDialog(self).apply {
            title("")
            selected(selected)
            cancelable(true)
            onChoice {
                Katty.config.put("", avatarSites[it])
                Toaster.show("")
                true
            }
            items(avatarSites)
            show()
        }
    }

    private fun onClearCacheClick() {
        MessageDialog(self).apply {
            title("")
            message("是否清除已缓存的数据\n - 将会清除需周期性更新的缓存数据\n - 包含剪切图片缓存、头像缓存、网络图片缓存")
            button("") {
                val context = self

                Thread {
                    Glide.d(context).b()
                }.start()
                Glide.d(context).c()

                Toaster.show("清空缓存成功")
            }
        }.present()
    }

    private fun onClearBrowserCacheClick() {
        MessageDialog(self).apply {
            title("")
            message("是否清除浏览器的缓存")
            button("") {
                WebView(self).clearCache(true)

                Toaster.show("")
            }
        }.present()
    }

    override fun initData() = binding.run {
        pageNoteCountText.text = Katty.config.notePageSize().toString()
        pageCommentCountText.text = Katty.config.commentPageSize().toString()
        referer.isChecked = Katty.config.referer()
        hifiCompress.isChecked = Katty.config.hifiCompress()
        editMulti.isChecked = Katty.config.editMulti()
        articleDelDis.isChecked = Katty.config.articleDelDis()
        optionSwitch.isChecked = Katty.config.optionSwitch()
        editPreview.isChecked = Katty.config.editPreview()
        autoSave.isChecked = Katty.config.autoSave()
        avatarToQQ.isChecked = Katty.config.avatarToQQ()
        circleInfoFill.isChecked = Katty.config.circleInfoFill()
        mediaDelDis.isChecked = Katty.config.mediaDelDis()
        featureSwitch.isChecked = Katty.config.featureSwitch()
        dynamicDelDis.isChecked = Katty.config.dynamicDelDis()
        thinSetDis.isChecked = Katty.config.thinSetDis()
        suffixUASelf.isChecked = Katty.config.suffixUASelf()
        biometric.isChecked = Katty.account.biometric()
        editSlide.isChecked = Katty.config.editSlide()
        autoVersion.isChecked = Katty.config.autoVersion()
        modeNight.isChecked = Katty.config.modeNight()
        followModeNight.isChecked = Katty.config.followModeNight()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        switched()
    }
}
