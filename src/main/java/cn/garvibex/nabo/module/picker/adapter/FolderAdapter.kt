/*
 * Shows a list of Collect folders in a RecyclerView, one row per folder with a cover image, name,
 * item count and a selection indicator. setFolders replaces the adapter's own list and refreshes
 * every row. onBindViewHolder passes each Collect to the holder's bindCover and then bindInfo. It
 * then wires the row click to itemClickListener with that Collect and its position.
 */
package cn.garvibex.nabo.module.picker.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import cn.garvibex.nabo.databinding.PagePickerFolderItemBinding
import cn.garvibex.nabo.module.picker.model.Collect
import cn.garvibex.nabo.module.picker.model.Graphic
import loader.ImageLoader

class FolderAdapter() : RecyclerView.Adapter<FolderAdapter.FolderHolderView>() {
    /**
     * The adapter owns this list. setFolders copies the caller's items into it, so later changes
     * to the caller's list show only after setFolders runs again.
     */
    private val folders = mutableListOf<Collect>()
    /**
     * Optional row-click callback; while it is null a click does nothing.
     */
    var itemClickListener: ((Collect, Int) -> Unit)? = null


    override fun getItemCount(): Int {
        return folders.size
    }

    /**
     * Ids are plain positions, so an id belongs to a slot rather than to the Collect shown in it.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FolderHolderView {
        return FolderHolderView(
            parent.context,
            PagePickerFolderItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )
    }

    override fun onBindViewHolder(holder: FolderHolderView, position: Int) {
        val collect = folders[position]
        holder.bindCover(collect)
        holder.bindInfo(collect)
        holder.itemView.setOnClickListener { itemClickListener?.invoke(collect, position) }
    }



    class FolderHolderView(val context: Context, val binding: PagePickerFolderItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        init {
            binding.indicatorImage.setColorFilter(Color.RED)
        }

        fun bindCover(collect: Collect) {
            binding.indicatorImage.setColorFilter(Color.RED)

            // With no cover object, a Graphic is built using coverPath as both path and uriPath,
            // so the same ImageLoader.load call serves both cases. The view's current measured
            // width is passed as the size.
            if (collect.cover != null) {
                ImageLoader.load(binding.coverImage, collect.cover!!, binding.coverImage.measuredWidth, true)
            } else {
                val coverGraphic = Graphic().apply {
                    path = collect.coverPath
                    uriPath = collect.coverPath
                }
                ImageLoader.load(binding.coverImage, coverGraphic, binding.coverImage.measuredWidth, true)
            }
        }

        @SuppressLint("DefaultLocale")
        fun bindInfo(collect: Collect) {
            binding.nameText.text = collect.name
            // Shows the count as a decimal integer followed by a fixed suffix.
            binding.sizeText.text = String.format("%d张", collect.count)

            // Unselected folders hide the indicator with GONE, so it takes no space in the row.
            if (collect.isSelected) {
                binding.indicatorImage.visibility = View.VISIBLE
            } else {
                binding.indicatorImage.visibility = View.GONE
            }
        }


    }

    @SuppressLint("NotifyDataSetChanged")
    fun setFolders(folders: List<Collect>) {
        this.folders.clear()
        this.folders.addAll(folders)
        notifyDataSetChanged()
    }
}
