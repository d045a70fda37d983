/*
 * Binds each PushMessage into a list row and opens a MessageDialog when a row is tapped, marking
 * an unread message read first.
 */
package cn.garvibex.nabo.module.message

import android.view.LayoutInflater
import android.view.ViewGroup
import cn.garvibex.nabo.actual.KatAdapter
import cn.garvibex.nabo.databinding.PageRecycleMsgEmptyBinding
import cn.garvibex.nabo.databinding.PageRecycleMsgItemBinding
import model.PushMessage

class MessageAdapter(private val activity: MessageActivity) :
    KatAdapter<PushMessage, PageRecycleMsgItemBinding, PageRecycleMsgEmptyBinding>(activity) {

    override fun createEmptyBinding(parent: ViewGroup, viewType: Int): PageRecycleMsgEmptyBinding {
        return PageRecycleMsgEmptyBinding.inflate(LayoutInflater.from(context), parent, false)
    }

    override fun createItemBinding(parent: ViewGroup, viewType: Int): PageRecycleMsgItemBinding {
        return PageRecycleMsgItemBinding.inflate(LayoutInflater.from(context), parent, false)
    }

    override fun onBindItemViewHolder(holder: ModelHolder<PageRecycleMsgItemBinding>, position: Int) {
        // A position whose getItem result is null is left unbound.
        getItem(position)?.also { message ->
            with(holder.binder) {
                message.also { msg ->
                    val name = msg.author.takeIf { it.isNotEmpty() } ?: "未知"
                    author.text = name
                    // name is never empty, because an empty author falls back to "未知", so taking
                    // the first character stays in range; author "Ann" gives subtitle "A".
                    subtitle.text = name.substring(0, 1)
                    title.text = msg.summary
                    this.message.text = msg.content
                    touch.text = msg.createdTime
                }
                holder.itemView.setOnClickListener {
                    // Only status 0 counts as unread here; any other status skips markRead.
                    if (message.status == 0) {
                        //如果该消息未读
                        message.markRead()
                    }
                    // Passes the position given to this bind call; MessageDialog hands it to
                    // removeMessage on delete.
                    MessageDialog(activity).showMessage(message, position)
                }
            }
        }
    }
}
