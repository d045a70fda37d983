/*
 * Shows one push message in full, with the list-row summary on top and the body rendered as
 * markdown, and lets the user delete it after a confirmation. It is opened through showMessage,
 * which stores the message and position that the delete handler reads.
 */
package cn.garvibex.nabo.module.message

import base.BindingDialog
import cn.garvibex.nabo.databinding.DialogMessageBinding
import model.PushMessage
import dialog.MessageDialog as PromptDialog
import markdown.RendererFactory
import toast.Toaster

class MessageDialog(val activity: MessageActivity) : BindingDialog<DialogMessageBinding>(activity) {

    /**
     * lateinit and set only by showMessage, so the delete button depends on showMessage having
     * opened the dialog.
     */
    lateinit var message: PushMessage

    var position: Int = 0
        private set

    val renderer = RendererFactory.create(activity)

    override fun initViews() {
        bindView(DialogMessageBinding.inflate(layoutInflater))
        binding.let {
            it.closeBtn.setOnClickListener {
                dismiss()
            }
            it.deleteBtn.setOnClickListener {
                PromptDialog(activity).also { dialog ->
                    dialog.setTitle("删除")
                    dialog.setMessage("确定删除这条推送吗?")
                    // Deletes the stored message, then asks the activity to drop the row at the
                    // saved position.
                    dialog.addButton("立即删除") {
                        message.delete()
                        activity.removeMessage(position)
                        Toaster.show("删除成功")
                        dialog.dismiss()
                        this.dismiss()
                    }
                    dialog.show()
                }
            }
        }
    }

    fun showMessage(message: PushMessage, position: Int) {
        super.show()
        this.message = message
        this.position = position
        binding.also {
            message.also { msg ->
                val name = msg.author.takeIf { text -> text.isNotEmpty() } ?: "未知"
                it.blocking.author.text = name
                it.blocking.subtitle.text = name.substring(0, 1)
                it.blocking.title.text = msg.summary
                it.blocking.message.text = msg.content
                it.blocking.touch.text = msg.createdTime
                it.title.text = msg.title
                // Renders msg.message as markdown, while the fields above repeat the row layout
                // with the same "未知" fallback.
                renderer.setMarkdown(it.view.markdownText, msg.message)
            }
        }
    }
}
