/*
 * Binds FriendModel rows for FriendActivity and hands every user action back to it. Tapping a row
 * opens a dialog to visit the link or to open a second dialog with edit and delete. Edit calls
 * activity.editFriend. Delete first asks for confirmation and then calls activity.deleteTask,
 * which removes the row only after the server or the user agrees.
 */
package cn.garvibex.nabo.module.friend

import android.view.LayoutInflater
import android.view.ViewGroup
import dialog.MessageDialog
import cn.garvibex.nabo.R
import cn.garvibex.nabo.actual.KatAdapter
import cn.garvibex.nabo.databinding.PageRecycleLinksItemBinding
import cn.garvibex.nabo.databinding.PageRecycleMsgEmptyBinding
import cn.garvibex.nabo.model.FriendModel
import cn.garvibex.nabo.module.browser.BrowserActivity
import com.bumptech.glide.Glide

class FriendAdapter(val activity: FriendActivity) : KatAdapter<FriendModel, PageRecycleLinksItemBinding, PageRecycleMsgEmptyBinding>(activity) {
    override fun createEmptyBinding(parent: ViewGroup, viewType: Int): PageRecycleMsgEmptyBinding {
        return PageRecycleMsgEmptyBinding.inflate(LayoutInflater.from(context), parent, false)
    }

    override fun createItemBinding(parent: ViewGroup, viewType: Int): PageRecycleLinksItemBinding {
        return PageRecycleLinksItemBinding.inflate(LayoutInflater.from(activity), parent, false)
    }

    override fun onBindItemViewHolder(holder: ModelHolder<PageRecycleLinksItemBinding>, position: Int) {
        val links = getItem(position)
        // A position with no item is left unbound and gets no click listener.
        if (links == null) {
            return
        }
        holder.binder.apply {
            name.text = links.name
            link.text = links.link
            // Images load only when a URL is present; otherwise the default avatar is shown.
            if (links.image.isNotEmpty()) {
                Glide.with(activity).load(links.image).into(avatar)
            } else {
                // Clearing first cancels any load still pending from the row this recycled view
                // last showed, so that image cannot replace the default avatar.
                Glide.with(activity).clear(avatar)
                avatar.setImageResource(R.drawable.ic_avatar)
            }
        }
        holder.itemView.setOnClickListener {
            MessageDialog(activity).apply {
                setTitle(links.name)
                addButton("访问") {
                    BrowserActivity.openLink(activity, links.link)
                }
                addButton("操作") {
                    MessageDialog(activity).apply {
                        setTitle("操作 - ${links.name}")
                        addButton("编辑") {
                            activity.editFriend(links)
                        }
                        addButton("删除") {
                            // The position is read at click time, so it follows the row if
                            // items shifted.
                            confirmDelete(links, holder.adapterPosition)
                        }
                    }.show()
                }
            }.show()
        }

    }

    /**
     * Only passes fid and position on. The row itself is removed later by
     * FriendActivity.deleteFriend, once the delete succeeds or the user opts for local removal.
     */
    fun confirmDelete(links: FriendModel, position: Int) {
        MessageDialog(activity).apply {
            setTitle("删除")
            setMessage("您确定删除这个友链吗?\n - ${links.name}\n - ${links.link}")
            addButton("删除") {
                activity.deleteTask(links.fid, position)
            }
        }.show()
    }
}
