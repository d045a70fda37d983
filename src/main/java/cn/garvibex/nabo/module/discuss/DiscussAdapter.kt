/*
 * Shows discussion entries in a RecyclerView laid out bottom-up, with one of two row layouts
 * chosen by whether the entry's uid matches the signed-in user's uid. getItemViewType returns 1
 * for the user's own entries and 2 for everyone else's, and createItemBinding turns that type into
 * a binding. onBindItemViewHolder fills each row by checking the binding's class. Avatar loading,
 * Markdown rendering and every click are passed back to the owning DiscussActivity.
 */
package cn.garvibex.nabo.module.discuss

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewbinding.ViewBinding
import cn.garvibex.nabo.actual.KatAdapter
import cn.garvibex.nabo.databinding.PageRecycleDiscussAuthorBinding
import cn.garvibex.nabo.databinding.PageRecycleDiscussItemBinding
import cn.garvibex.nabo.databinding.PageRecycleDynaEmptyBinding
import cn.garvibex.nabo.katty.Katty
import cn.garvibex.nabo.model.DiscussModel

class DiscussAdapter(val activity: DiscussActivity) : KatAdapter<DiscussModel, ViewBinding, PageRecycleDynaEmptyBinding>(activity) {

    /**
     * This is read once, when the adapter is built, so rows are split by the uid that was current
     * at that moment.
     */
    val currentUserId: Int = Katty.userModelInstance.uid

    override fun createEmptyBinding(
        parent: ViewGroup,
        viewType: Int
    ): PageRecycleDynaEmptyBinding {
        return PageRecycleDynaEmptyBinding.inflate(LayoutInflater.from(context), parent, false)
    }

    /**
     * Types 1 and 2 only apply while emptyFlag is 0, and any other emptyFlag yields 0. Example:
     * with currentUserId 7, an entry with uid 7 gets type 1 and an entry with uid 3 gets type 2.
     */
    override fun getItemViewType(position: Int): Int {
        return when (emptyFlag) {
            0 -> {
                val model = getItem(position)
                return if (model.uid == currentUserId) {
                    1
                } else {
                    2
                }
            }

            else -> 0
        }
    }

    /**
     * reverseLayout puts position 0 at the bottom and stacks later positions above it.
     */
    override fun createLayoutManager(): LinearLayoutManager = LinearLayoutManager(context).apply {
        reverseLayout = true
    }

    /**
     * Only type 1 gets the author layout; type 2 and any other value fall through to the item
     * layout.
     */
    override fun createItemBinding(parent: ViewGroup, viewType: Int): ViewBinding {
        return when (viewType) {
            1 -> {
                PageRecycleDiscussAuthorBinding.inflate(LayoutInflater.from(context), parent, false)
            }

            else -> {
                PageRecycleDiscussItemBinding.inflate(LayoutInflater.from(context), parent, false)
            }
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onBindItemViewHolder(holder: ModelHolder<ViewBinding>, position: Int) {
        // The branch is chosen by the binding's actual class rather than by position, which keeps
        // it consistent with whatever createItemBinding built. The else cast assumes that every
        // non-author binding is the item layout.
        getItem(position)?.let { model ->
            if (holder.binder is PageRecycleDiscussAuthorBinding) {
                val binding = holder.binder
                val avatar = activity.gravatar.withMail(model.mail)
                avatar.withAvatar(binding.avatar)
                activity.markwon.setMarkdown(binding.content, model.message)
                binding.rootAlias.setOnClickListener {
                    activity.removeDiscuss()
                }
                binding.box.setOnClickListener {
                    activity.showDiscuss(model, position)
                }
                binding.avatar.setOnClickListener {
                    activity.showDiscuss(model, position)
                }
            } else {
                // Unlike the own-entry layout, the item layout also shows the title, the author
                // name and the creation time.
                val binding = holder.binder as PageRecycleDiscussItemBinding
                val avatar = activity.gravatar.withMail(model.mail)
                avatar.withAvatar(binding.avatar)
                binding.title.text = "in ${model.title}"
                activity.markwon.setMarkdown(binding.content, model.message)
                binding.author.text = model.author
                binding.date.text = "on ${model.createdTime}"
                // Each bind replaces these listeners, and the lambdas capture the position of this
                // bind, which showDiscuss receives unchanged.
                binding.rootAlias.setOnClickListener {
                    activity.removeDiscuss()
                }
                binding.box.setOnClickListener {
                    activity.showDiscuss(model, position)
                }
                binding.avatar.setOnClickListener {
                    activity.showDiscuss(model, position)
                }
            }
        }
    }
}
