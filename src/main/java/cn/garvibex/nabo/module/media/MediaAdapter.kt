/*
 * Feeds attachment models into list rows on top of KatAdapter: the base class asks for one binding
 * from the empty layout and one from the item layout, and onBindItemViewHolder fills item rows
 * from getItem(position). Image types get a Glide thumbnail loaded from the attachment's link, and
 * other types get a fixed document icon.
 */
package cn.garvibex.nabo.module.media

import android.view.LayoutInflater
import android.view.ViewGroup
import cn.garvibex.nabo.R
import cn.garvibex.nabo.actual.KatAdapter
import cn.garvibex.nabo.databinding.PageRecycleMediaItemBinding
import cn.garvibex.nabo.databinding.PageRecycleNoteEmptyBinding
import cn.garvibex.nabo.model.MediaModel
import com.bumptech.glide.Glide
import util.date

/**
 * The blog's attachments: a thumbnail for images, the name, the size and the upload date.
 */
class MediaAdapter(val activity: MediaActivity) : KatAdapter<MediaModel, PageRecycleMediaItemBinding, PageRecycleNoteEmptyBinding>(activity) {

    override fun createEmptyBinding(parent: ViewGroup, viewType: Int): PageRecycleNoteEmptyBinding {
        return PageRecycleNoteEmptyBinding.inflate(LayoutInflater.from(context), parent, false)
    }

    override fun createItemBinding(parent: ViewGroup, viewType: Int): PageRecycleMediaItemBinding {
        return PageRecycleMediaItemBinding.inflate(LayoutInflater.from(context), parent, false)
    }

    override fun onBindItemViewHolder(holder: ModelHolder<PageRecycleMediaItemBinding>, position: Int) {
        val media = getItem(position)
        holder.binder.name.text = media.name
        // Example: a length of 1536 gives "1.5 KB", then a bullet and the creation date formatted
        // as yyyy-MM-dd.
        holder.binder.size.text = "${size(media.length)}  •  ${date(media.created, "yyyy-MM-dd")}"
        if (media.mime.startsWith("image")) {
            Glide.with(activity).load(media.link).into(holder.binder.icon)
        } else {
            holder.binder.icon.setImageResource(R.drawable.ic_docs)
        }
    }

    /**
     * The thresholds are binary and use one decimal place: 5242880 gives "5.0 MB", while 1023
     * stays "1023 B".
     */
    private fun size(bytes: Long): String = when {
        bytes >= 1024 * 1024 -> "%.1f MB".format(bytes / 1024f / 1024f)
        bytes >= 1024 -> "%.1f KB".format(bytes / 1024f)
        else -> "$bytes B"
    }
}
