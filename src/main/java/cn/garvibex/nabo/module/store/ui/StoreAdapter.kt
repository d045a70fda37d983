/*
 * Binds each StoreItem to a list row showing its type label and alias, uses a separate layout for
 * the empty state, and sends row clicks back to StoreActivity.onModify.
 */
package cn.garvibex.nabo.module.store.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import cn.garvibex.nabo.actual.KatAdapter
import cn.garvibex.nabo.databinding.PageRecycleNoteEmptyBinding
import cn.garvibex.nabo.databinding.PageRecycleStoreItemBinding
import model.StoreItem

class StoreAdapter(private val activity: StoreActivity) : KatAdapter<StoreItem, PageRecycleStoreItemBinding, PageRecycleNoteEmptyBinding>(activity) {

    override fun createEmptyBinding(parent: ViewGroup, viewType: Int): PageRecycleNoteEmptyBinding {
        return PageRecycleNoteEmptyBinding.inflate(LayoutInflater.from(context), parent, false)
    }

    override fun createItemBinding(parent: ViewGroup, viewType: Int): PageRecycleStoreItemBinding {
        return PageRecycleStoreItemBinding.inflate(LayoutInflater.from(context), parent, false)
    }

    override fun onBindItemViewHolder(
        holder: ModelHolder<PageRecycleStoreItemBinding>, position: Int
    ) {
        // Positions without an item are left unbound instead of failing.
        val item = getItem(position) ?: return
        holder.binder.run {
            // item.type must be a valid index into activity.types, which is 0 to 9 with the
            // current array, or this lookup throws.
            type.text = activity.types[item.type]
            alias.text = item.alias
        }
        // The listener is set on every bind, so a recycled row always opens the item it currently
        // shows.
        holder.itemView.setOnClickListener { activity.onModify(item) }
    }

}
