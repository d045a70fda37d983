/*
 * Supplies two adapters. The outer one hands a fixed list of fragments to a ViewPager2, one per
 * page. The nested CodeAdapter lists saved code snippets in a RecyclerView: it starts empty, loads
 * the snippets off the main thread through loadCodes, then shows an add entry at position 0
 * followed by one row per snippet. Tapping a row inserts its code into the Portray editor and a
 * long press opens an edit dialog. Every add, edit or delete writes the whole list back through
 * CodeModel.saveAll before notifying the view.
 */
package cn.garvibex.nabo.module.space

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.adapter.FragmentStateAdapter
import cn.garvibex.nabo.databinding.PageRecycleCodeAddBinding
import cn.garvibex.nabo.databinding.PageRecycleCodeItemBinding
import cn.garvibex.nabo.katty.Katty
import cn.garvibex.nabo.module.portray.Portray
import dialog.CodeDialog
import model.CodeModel
import toast.Toaster

class SpaceAdapter(
    activity: FragmentActivity,
    private val fragments: List<Fragment>
) : FragmentStateAdapter(activity) {

    override fun getItemCount(): Int {
        return fragments.size
    }

    override fun createFragment(position: Int): Fragment {
        // Hands back the instance already held in the list at that position rather than creating
        // one.
        return fragments[position]
    }

    class CodeAdapter(
        private val context: Context,
        private val portray: Portray
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        /**
         * Stays null until setCodes runs; while it is null the adapter reports no items and the
         * dialogs store nothing.
         */
        private var codeList: MutableList<CodeModel>? = null

        class ViewHolder(val binding: PageRecycleCodeItemBinding) : RecyclerView.ViewHolder(binding.root)
        class AddHolder(val binding: PageRecycleCodeAddBinding) : RecyclerView.ViewHolder(binding.root)

        /**
         * CodeModel.loadAll runs on a new thread and its result goes to setCodes on the UI thread,
         * so the list swap and its notify call happen there.
         */
        fun loadCodes(activity: Activity) {
            Thread {
                val list = CodeModel.loadAll()
                activity.runOnUiThread {
                    setCodes(list)
                }
            }.start()
        }

        @SuppressLint("NotifyDataSetChanged")
        fun setCodes(list: MutableList<CodeModel>) {
            codeList = list
            notifyDataSetChanged()
        }

        // Nothing is shown until the codes are loaded; then the add entry comes before them
        override fun getItemCount(): Int {
            val list = codeList
            return if (list == null) 0 else list.size + 1
        }

        override fun getItemViewType(position: Int): Int {
            // Position 0 gets type 1, the add entry; other positions get the base class's default
            // type 0, which onCreateViewHolder turns into a code row.
            return if (position == 0) 1 else super.getItemViewType(position)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return if (viewType == 1) {
                val binding = PageRecycleCodeAddBinding.inflate(LayoutInflater.from(context), parent,
                    false
                )
                AddHolder(binding)
            } else {
                val binding = PageRecycleCodeItemBinding.inflate(LayoutInflater.from(context), parent,
                    false
                )
                ViewHolder(binding)
            }
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // Position 0 is the add entry, code items start at position 1
            if (position == 0) {
                val addHolder = holder as AddHolder
                addHolder.binding.rootAlias.setOnClickListener { view ->
                    showAddDialog()
                }
            } else {
                val viewHolder = holder as ViewHolder
                val codeModel = codeList?.get(position - 1)
                codeModel?.let { model ->
                    viewHolder.binding.view.text = model.name

                    viewHolder.binding.rootAlias.setOnClickListener {
                        // The row's code is inserted with its type; when Katty.isArist() returns
                        // false, a fixed notice is also appended at the end of the selection.
                        portray.insertWithSelection(model.code, model.getType())
                        if (!Katty.isArist()) {
                            portray.insertAtSelectionEnd("\n短代码功能属于会员功能\n南博会员才可完全享受")
                        }
                    }

                    viewHolder.binding.rootAlias.setOnLongClickListener {
                        // The position is captured at bind time, so rows after a removal rely on
                        // removeItem rebinding them to get current positions.
                        showEditDialog(model, position)
                        true
                    }
                }
            }
        }

        private fun showAddDialog() {
            val codeDialog = CodeDialog(context)
            codeDialog.setAutoDismiss(true)
            codeDialog.setOnConfirmListener { name, code, type ->
                val model = CodeModel(name)
                model.code = code
                model.setType(type)
                codeList?.let {
                    it.add(model)
                    CodeModel.saveAll(it)
                    // After the add, the new code sits at list index size - 1, which is adapter
                    // position size because of the add entry: with 3 codes, the new one lands at
                    // position 4.
                    notifyItemInserted(it.size)
                    Toaster.show("新增成功")
                }
                true
            }
            codeDialog.setOnNegativeListener { true }
            codeDialog.show()
        }

        private fun showEditDialog(model: CodeModel, position: Int) {
            val codeDialog = CodeDialog(context)
            codeDialog.setEditMode(true)
            codeDialog.setCodeModel(model)
            codeDialog.setAutoDismiss(true)
            codeDialog.setOnConfirmListener { name, code, type ->
                model.name = name
                model.code = code
                model.setType(type)
                codeList?.let { list ->
                    list[position - 1] = model
                    CodeModel.saveAll(list)
                    notifyItemChanged(position)
                    Toaster.show("编辑成功")
                }
                true
            }
            // The dialog's negative action deletes the code being edited.
            codeDialog.setOnNegativeListener {
                removeItem(position)
                Toaster.show("删除成功")
                true
            }
            codeDialog.show()
        }

        fun removeItem(position: Int) {
            codeList?.let {
                it.removeAt(position - 1)
                CodeModel.saveAll(it)
            }
            notifyItemRemoved(position)
            // Rebinds every row from the removed position to the end so their click handlers
            // capture new positions: with 5 codes (6 items), removing position 2 leaves 5 items
            // and rebinds positions 2 to 4.
            notifyItemRangeChanged(position, itemCount - position)
        }
    }
}
