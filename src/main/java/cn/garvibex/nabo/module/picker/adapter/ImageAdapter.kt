/*
 * Renders a grid of Graphic media items for a picker and marks which ones are chosen or cannot be
 * picked. For each row, onBindViewHolder loads the thumbnail and finds the item in the shared
 * select list. It asks PickChecker.check for a code and wires selectView to check and the whole
 * row to click, both with that code. bindData resets badge, duration and mask; applyState runs
 * after it, only for non-OK codes, and overrides that. The click and check lambdas are lateinit
 * and must be set before the first bind.
 */
package cn.garvibex.nabo.module.picker.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import cn.garvibex.nabo.R
import cn.garvibex.nabo.databinding.PagePickerImageItemBinding
import cn.garvibex.nabo.module.picker.PickerConfig
import cn.garvibex.nabo.module.picker.model.Graphic
import loader.ImageLoader
import checker.PickChecker
import util.Drawables
import util.ViewStyles

class ImageAdapter(
    private val select: ArrayList<Graphic>,
    var images: List<Graphic>,
    private val config: PickerConfig
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private fun getItem(position: Int): Graphic {
        return images[position]
    }

    override fun getItemCount(): Int {
        return images.size
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ImageViewHolder(
            parent.context,
            PagePickerImageItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, i: Int) {
        val imageItem = getItem(i)
        val holder = viewHolder as ImageViewHolder
        ImageLoader.load(holder.binding.imageView, imageItem, holder.binding.imageView.width, true)

        // indexOf relies on Graphic equality; -1 means the item is not selected.
        val index = select.indexOf(imageItem)
        // The code is computed at bind time from the current selection, so rows must be rebound
        // after select changes for badges and masks to follow.
        val checkCode = PickChecker.check(imageItem, config, select, index >= 0)
        holder.binding.selectView.setOnClickListener { check(imageItem, checkCode) }
        holder.itemView.setOnClickListener { click(imageItem, i, checkCode) }
        holder.bindData(imageItem, config, index)
        // This must follow bindData, because bindData makes indexText and selectView visible again
        // and may hide the mask.
        if (checkCode != PickChecker.OK) {
            holder.applyState(checkCode)
        }
    }

    /**
     * Row-click callback taking the item, its position and its check code.
     */
    lateinit var click: (Graphic, position: Int, checkCode: Int) -> Unit
    lateinit var check: (Graphic, Int) -> Unit

    class ImageViewHolder(val context: Context, val binding: PagePickerImageItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        /**
         * A LIMIT code leaves the row as bindData drew it. Any other non-OK code covers it with a
         * translucent mask and hides the badge and the select button.
         */
        fun applyState(checkCode: Int) {
            if (checkCode != PickChecker.LIMIT) {
                // 该媒体不可选
                binding.maskView.visibility = View.VISIBLE
                binding.maskView.setBackgroundColor(Color.parseColor("#80FFFFFF"))
                binding.indexText.visibility = View.GONE
                binding.selectView.visibility = View.GONE
            }
        }

        @SuppressLint("DefaultLocale")
        fun bindData(graphic: Graphic, config: PickerConfig, index: Int) {
            binding.indexText.visibility = View.VISIBLE
            binding.selectView.visibility = View.VISIBLE

            // Videos show their formatted duration. When single video pick and auto-complete are
            // both on, videos also lose the badge and select button.
            if (graphic.isVideo) {
                binding.durationText.visibility = View.VISIBLE
                binding.durationText.text = graphic.durationFormat
                if (config.isVideoSinglePick && config.isSinglePickAutoComplete) {
                    binding.indexText.visibility = View.GONE
                    binding.selectView.visibility = View.GONE
                }
            } else {
                binding.durationText.visibility = View.GONE
            }

            // An item at index 0 of select shows "1" on a red drawable from ViewStyles. An
            // unselected item shows the unselect icon with empty text.
            if (index >= 0) {
                binding.indexText.text = String.format("%d", index + 1)
                binding.indexText.background = ViewStyles.build(Color.RED, 12f, 1, -1)


            } else {
                binding.indexText.background =
                    Drawables.get(context.resources, R.mipmap.picker_icon_unselect)
                binding.indexText.text = ""
            }

            // A pressed item gets a mask filled with red at alpha 100 of 255, with a red stroke.
            if (graphic.isPress) {
                binding.maskView.visibility = View.VISIBLE
                val drawable = ViewStyles.build(
                    Color.argb(
                        100,
                        Color.red(Color.RED),
                        Color.green(Color.RED),
                        Color.blue(Color.RED)
                    ), 0f, 2, Color.RED
                )
                binding.maskView.background = drawable
            } else {
                binding.maskView.visibility = View.GONE
            }
        }

    }


}
