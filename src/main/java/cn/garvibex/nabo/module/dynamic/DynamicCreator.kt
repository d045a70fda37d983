/*
 * A dialog for writing a dynamic and choosing its visibility, with saving left to subclasses
 * through submit. On show it makes sure a draft exists and syncs the status icon. The status menu
 * changes the draft's status and icon. Send marks the dialog confirmed and passes the draft, whose
 * getter copies the editor text into it, to submit. Unless confirmed, dismiss compares the editor
 * text with the content captured when the draft was set, and asks before throwing changes away.
 */
package cn.garvibex.nabo.module.dynamic

import androidx.core.content.res.ResourcesCompat
import dialog.MessageDialog
import cn.garvibex.nabo.R
import cn.garvibex.nabo.actual.KatActivity
import cn.garvibex.nabo.databinding.DialogEditDynamicBinding
import cn.garvibex.nabo.model.DynamicModel
import cn.garvibex.nabo.module.menu.MenuPopup
import cn.garvibex.nabo.module.portray.Portray
import base.BindingDialog
import markdown.RendererFactory

abstract class DynamicCreator(val activity: KatActivity<*>) : BindingDialog<DialogEditDynamicBinding>(activity) {

    val portray = Portray(activity, RendererFactory.create(activity), binding.operaView, binding.spreadView, binding.text)
    /**
     * Once true, dismiss closes without checking for changes; send and the discard button both set
     * it.
     */
    var confirmed = false

    // Reading the draft copies the current editor text into it
    var draft: DynamicModel? = null
        get() = field?.also { field?.content = content }
        set(value) {
            field = value
            // A non-null draft becomes the baseline for the change check and is loaded into the
            // editor; null leaves both untouched.
            if (value != null) {
                originalContent = value.content
                binding.text.setText(value.content)
            }
        }
    var originalContent: String = ""
    var title: String = ""
        set(value) {
            field = value
            binding.title.setText(field)
        }
    val content: String
        get() = binding.text.text.toString()
    /**
     * Built on the first tap of the state button.
     */
    val menu: MenuPopup by lazy {
        return@lazy MenuPopup(activity).also {
            it.add("公开", "所有人可见", R.drawable.ic_edit_public)
            it.add("私密", "仅自己可见", R.drawable.ic_edit_privacy)
            it.add("隐藏", "知之者才可见", R.drawable.ic_edit_conceal)
            it.setOnSelect { _, _, position, _ ->
                val dynamic = draft ?: return@setOnSelect
                // Positions follow the order of the add calls: 0 is "open", 1 is "self", and
                // anything else is "hide".
                val status = when (position) {
                    0 -> "open"
                    1 -> "self"
                    else -> "hide"
                }
                updateStatusIcon(status)
                dynamic.status = status
            }
            it.build()
        }
    }

    override fun initViews() {
        bindView(DialogEditDynamicBinding.inflate(layoutInflater).also {
            it.send.setOnClickListener {
                confirmed = true
                // confirmed is set even when draft is null and submit isn't called.
                draft?.let(this::submit)
            }
            it.stateBtn.setOnClickListener { menu.show(it) }
        })
    }

    override fun dismiss() {
        if (confirmed) {
            super.dismiss()
        } else {
            // For example, a draft loaded with "hi" and an editor still showing "hi" closes at
            // once, while "hi!" brings up the prompt.
            if (originalContent == content) {
                super.dismiss()
            } else {
                MessageDialog(activity).also { dialog ->
                    dialog.setTitle("内容已发生变化")
                        .setMessage("说说的内容已发生变化,您确定不保存吗?")
                        .addButton("确定") {
                            confirmed = true
                            // With confirmed now true, this second dismiss takes the first branch
                            // and closes.
                            dismiss()
                        }
                        .addButton("取消")
                }.show()
            }
        }
    }

    fun updateStatusIcon(status: String) {
        // Unknown statuses get the public icon, the same fallback as elsewhere.
        binding.iconState.setImageDrawable(ResourcesCompat.getDrawable(activity.resources, when (status) {
            "self" -> R.drawable.ic_edit_privacy
            "hide" -> R.drawable.ic_edit_conceal
            else -> R.drawable.ic_edit_public
        }, null))
    }

    override fun show() {
        super.show()
        // The default draft goes through the setter, so the editor and the baseline both become
        // empty; an existing draft is kept between shows.
        if (this.draft == null) {
            this.draft = DynamicModel().also {
                it.content = ""
                it.status = "open"
            }
        }
        this.draft?.let { updateStatusIcon(it.status) }
    }

    /**
     * Receives the draft with content already copied from the editor by the draft getter.
     */
    abstract fun submit(dynamic: DynamicModel)
}
