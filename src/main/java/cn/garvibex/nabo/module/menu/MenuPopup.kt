/*
 * Builds a modal drop-down from rows added with add. build installs an adapter over the item list
 * and sets the width, and show anchors and opens the popup, so build has to be called before show
 * for the popup to have its rows. Each row inflates its own layout and handles its own click.
 */
package cn.garvibex.nabo.module.menu

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.BaseAdapter
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.ListPopupWindow
import cn.garvibex.nabo.R
import cn.garvibex.nabo.databinding.PageRecycleMetaItemBinding

/**
 * A drop-down menu of rows with an icon, a title and a subtitle; a tap on a row closes it and
 * reports the row's index.
 */
class MenuPopup(val activity: Activity) {

    private class Item(val title: String, val subtitle: String, @DrawableRes val icon: Int)

    private val items = ArrayList<Item>()
    /**
     * Read at click time, so it can be set before or after build; when it is null, a tap only
     * closes the popup.
     */
    private var listener: ((parent: AdapterView<*>, view: View, which: Int, id: Long) -> Unit)? = null

    val popup = ListPopupWindow(activity)

    fun add(title: String, subtitle: String, @DrawableRes icon: Int) {
        items.add(Item(title, subtitle, icon))
    }

    fun setOnSelect(listener: (parent: AdapterView<*>, view: View, which: Int, id: Long) -> Unit) {
        this.listener = listener
    }

    fun build() {
        popup.setAdapter(object : BaseAdapter() {
            override fun getCount(): Int = items.size

            override fun getItem(position: Int): Any = items[position]

            override fun getItemId(position: Int): Long = position.toLong()

            override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
                val row = PageRecycleMetaItemBinding.inflate(activity.layoutInflater, parent, false)
                val item = items[position]
                row.icon.setImageResource(item.icon)
                row.name.text = item.title
                row.root.findViewById<TextView>(R.id.text).text = item.subtitle
                // The popup closes first, then the listener gets the row's position as both the
                // index and the id, just as getItemId reports it.
                row.root.setOnClickListener {
                    popup.dismiss()
                    listener?.invoke(parent as AdapterView<*>, it, position, position.toLong())
                }
                return row.root
            }
        })
        // This is 240 dp in pixels: at density 2.0 the popup is 480 px wide.
        popup.width = (240 * activity.resources.displayMetrics.density).toInt()
        // Modal: the popup takes all touch and key input, and a touch outside it dismisses it.
        popup.isModal = true
    }

    fun show(anchor: View) {
        popup.anchorView = anchor
        popup.show()
    }
}
