/*
 * Shows a profile dialog headed by the signed-in user's nickname and avatar, whose buttons open
 * user, about, settings, group and other screens and then close the dialog. Logout asks for
 * confirmation and, once confirmed, signs out through Katty and starts StartActivity in a new
 * task. The home button opens the user's base URL, and a long press shares that URL through QQ
 * with the nickname and avatar.
 */
package cn.garvibex.nabo.entry

import android.content.Intent
import android.view.View
import cn.garvibex.nabo.StartActivity
import cn.garvibex.nabo.databinding.DialogPortraitBinding
import cn.garvibex.nabo.katty.Katty
import cn.garvibex.nabo.module.about.AboutActivity
import cn.garvibex.nabo.module.arist.AristActivity
import cn.garvibex.nabo.module.avatar.Avatar
import cn.garvibex.nabo.module.browser.BrowserActivity
import cn.garvibex.nabo.module.group.GroupActivity
import cn.garvibex.nabo.module.setting.SettingActivity
import cn.garvibex.nabo.module.user.UserActivity
import dialog.MessageDialog
import extension.get
import helper.LoadingHelper
import json.KatType.Companion.STRING
import base.BindingDialog
import share.QqShare

class StabActual(val mainActivity: MainActivity) : BindingDialog<DialogPortraitBinding>(mainActivity) {

    /**
     * Runs after the base constructor and reads binding, so it relies on the base dialog having
     * bound the layout by then.
     */
    init {
        binding.nickname.text = Katty.userModelInstance.nickname
        Avatar(context).withAvatar(Katty.userModelInstance.avatar, binding.avatar)
    }

    override fun initViews() {
        // bindView comes first, so every binding access below refers to this inflated layout.
        bindView(DialogPortraitBinding.inflate(layoutInflater))
        // The user row opens module.user's UserActivity, while avatar, nickname and info open the
        // envoy module's UserActivity of the same name.
        binding.user.setOnClickListener {
            UserActivity.start(mainActivity)
            dismiss()
        }
        binding.avatar.setOnClickListener {
            cn.garvibex.nabo.module.envoy.UserActivity.start(mainActivity)
            dismiss()
        }
        binding.nickname.setOnClickListener {
            cn.garvibex.nabo.module.envoy.UserActivity.start(mainActivity)
            dismiss()
        }
        binding.koalaBtn.setOnClickListener {
            AristActivity.launch(mainActivity)
            dismiss()
        }
        binding.aboutBtn.setOnClickListener {
            AboutActivity.start(mainActivity)
            dismiss()
        }
        binding.settingBtn.setOnClickListener {
            SettingActivity.start(mainActivity)
            dismiss()
        }
        binding.infoBtn.setOnClickListener {
            cn.garvibex.nabo.module.envoy.UserActivity.start(mainActivity)
            dismiss()
        }
        // INVISIBLE keeps the badge's space in the layout for users who are not arist, so the
        // header does not shift.
        binding.aristIc.visibility = if (Katty.isArist()) {
            View.VISIBLE
        } else {
            View.INVISIBLE
        }
        binding.switchBtn.setOnClickListener {
            GroupActivity.start(mainActivity)
            dismiss()
        }
        binding.logout.setOnClickListener {
            LoadingHelper.feedback(mainActivity)
            // The confirmation has only the confirm button, and the profile dialog is dismissed as
            // soon as the confirmation is shown.
            val dialog = MessageDialog(mainActivity)
            dialog.setTitle("退出登录")
            dialog.setMessage("您确定要退出当前南博账户吗?")
            dialog.addButton("确定") {
                Katty.signOut(mainActivity)
                // restart from the start screen in a fresh task
                val intent = Intent(mainActivity, StartActivity::class.java)
                // CLEAR_TASK also removes MainActivity and the rest of the back stack, so pressing
                // back from StartActivity cannot return to the signed-out screens.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                mainActivity.startActivity(intent)
            }
            dialog.create().show()
            dismiss()
        }
        binding.homeBtn.setOnClickListener {
            BrowserActivity.openLink(mainActivity, Katty.userModelInstance.baseUrl)
            dismiss()
        }
        binding.homeBtn.setOnLongClickListener {
            LoadingHelper.feedback(mainActivity)
            val builder = QqShare.Builder()
            // The map is read back through the typed get extension with STRING; the title is the
            // nickname and the description is the base URL.
            val webOption = mapOf("title" to Katty.userModelInstance.nickname, "describe" to Katty.userModelInstance.baseUrl)
            builder.title = webOption["title", STRING]
            builder.description = webOption["describe", STRING]
            builder.image = Katty.userModelInstance.avatar
            builder.url = Katty.userModelInstance.baseUrl
            Katty.tencentInstance.shareToQQ(mainActivity, builder.build(), builder)
            dismiss()
            // Returning true consumes the long press, so the click listener that opens the link
            // does not also fire.
            true
        }
    }


}
