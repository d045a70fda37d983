/*
 * Binds a list of DynamicModel entries into item rows, with a separate empty-state binding, and
 * routes each row's actions. Binding fills in the status label with the creation time, the
 * markdown intro, the title and the link, plus the nickname and avatar of the signed-in user. The
 * row buttons lead to push, delete or the activity's edit dialog. Push and delete only open
 * dialogs; the server-side work is left to PusherDialog and activity.delete.
 */
package cn.garvibex.nabo.module.dynamic

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import cn.garvibex.nabo.actual.KatAdapter
import cn.garvibex.nabo.databinding.PageRecycleDynaEmptyBinding
import cn.garvibex.nabo.databinding.PageRecycleDynaItemBinding
import cn.garvibex.nabo.katty.Katty
import cn.garvibex.nabo.model.DynamicModel
import cn.garvibex.nabo.module.browser.BrowserActivity
import cn.garvibex.nabo.module.circle.util.CircleChippy
import cn.garvibex.nabo.module.circle.util.PusherDialog
import cn.garvibex.nabo.module.setting.SettingActivity
import dialog.MessageDialog
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import markdown.RendererFactory
import helper.LoadingHelper
import io.noties.markwon.Markwon

class DynamicAdapter(val activity: DynamicActivity) : KatAdapter<DynamicModel, PageRecycleDynaItemBinding, PageRecycleDynaEmptyBinding>(activity) {
    /**
     * Built once per adapter and reused for every row's intro instead of on each bind.
     */
    val markdownEngine: Markwon = RendererFactory.create(activity)
    /**
     * Glide requests made through this manager follow the activity's lifecycle.
     */
    val requestManager: RequestManager = Glide.with(activity)

    override fun createEmptyBinding(parent: ViewGroup, viewType: Int): PageRecycleDynaEmptyBinding {
        return PageRecycleDynaEmptyBinding.inflate(LayoutInflater.from(context), parent, false)
    }

    override fun createItemBinding(parent: ViewGroup, viewType: Int): PageRecycleDynaItemBinding {
        return PageRecycleDynaItemBinding.inflate(LayoutInflater.from(context), parent, false)
    }

    @SuppressLint("SetTextI18n")
    override fun onBindItemViewHolder(holder: KatAdapter.ModelHolder<PageRecycleDynaItemBinding>, position: Int) {
        // A missing item returns before any view is touched, so the row keeps whatever a recycled
        // holder last showed.
        val dynamic = getItem(position) ?: return
        val binding: PageRecycleDynaItemBinding = holder.binder
        // Only "open", "hide" and "self" get their own labels; any other status falls back to the
        // unknown label.
        binding.publish.text = "${when (dynamic.status) { "open" -> "公开"; "hide" -> "隐藏"; "self" -> "私密"; else -> "未知" }}  •  ${dynamic.createdTime}"
        dynamic.markdown(binding.intro, markdownEngine)
        binding.title.text = dynamic.title
        binding.link.text = dynamic.permalink
        // Nickname and avatar come from the global user model, not the entry, so every row shows
        // the same author.
        binding.nickname.text = Katty.userModelInstance.nickname
        binding.urlLayout.setOnClickListener { BrowserActivity.openLink(activity, dynamic.permalink) }
        binding.shareBtn.setOnClickListener { push(dynamic) }
        // The position captured at bind time is what activity.delete later receives.
        binding.phoneBtn.setOnClickListener { delete(dynamic, position) }
        binding.tempBtn.setOnClickListener { activity.showEditDialog(dynamic) }
        requestManager.load(Katty.userModelInstance.avatar).into(binding.avatar)
    }

    fun push(dynamic: DynamicModel) {
        // When posting isn't allowed, nothing happens here.
        if (CircleChippy.canPost(activity)) {
            if ("open" == dynamic.status) {
                PusherDialog(activity).setDynamic(dynamic).bindViews().show()
            } else {
                // For any status other than "open", a privacy warning comes first; its first
                // button leads to the same PusherDialog path.
                MessageDialog(activity)
                    .setTitle("涉及隐私")
                    .setMessage(">该动态的状态不是发布状态\n>可能动态内容包含你的个人隐私" + "\n>如果继续则动态会暴露在小圈子")
                    .addButton("任然推送") { PusherDialog(activity).setDynamic(dynamic).bindViews().show() }
                    .addButton("关闭")
                    .show()
            }
        }
    }

    fun delete(dynamic: DynamicModel, position: Int) {
        LoadingHelper.feedback(activity)
        MessageDialog(activity).also {

            // With this setting on, deletion is blocked and the dialog only offers a route to
            // settings; activity.delete is never reached.
            if (Katty.config.dynamicDelDis()) {
                it.setTitle("安全限制")
                    .setMessage("没有删除权限\n请在个性设置里关闭动态删除保险")
                    .addButton("前往关闭") { SettingActivity.start(activity) }
                    .addButton("不删除")
            } else {
                it.setTitle("您确定删除这条动态吗")
                    .setMessage("动态是展现当时的你\n" + "无论后来如何，那都已经是过去")
                    .addButton("忍心删除") { activity.delete(dynamic.did, position) }
                    .addButton("点错了")
            }

        }.show()
    }
}
