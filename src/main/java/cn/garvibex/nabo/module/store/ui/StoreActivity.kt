/*
 * Lists the saved store configurations and lets the user add, edit or remove them. The list starts
 * from StoreItem.loadAll in stores, and StoreAdapter shows it in the RecyclerView. Each change
 * goes through a dialog whose confirm callback persists through StoreItem and then calls
 * refreshAdapter, which pushes stores.items back into the adapter. The index picked in the type
 * list is stored as the item's type, and the adapter later uses it to look up the label in types,
 * so the order of types is part of the saved data.
 */
package cn.garvibex.nabo.module.store.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import cn.garvibex.kat.KatList
import cn.garvibex.nabo.actual.KatActivity
import cn.garvibex.nabo.databinding.ActivityStoreBinding
import dialog.ChoiceDialog
import dialog.MessageDialog
import editor.StoreEditDialog
import model.StoreItem
import toast.Toaster

class StoreActivity : KatActivity<ActivityStoreBinding>() {

    lateinit var adapter: StoreAdapter
    val stores: KatList<StoreItem> = StoreItem.loadAll()
    val types = arrayOf("腾讯COS储存","阿里OSS储存","华为OBS储存","又拍USS储存","七牛KODO储存","BMOB储存","SMMS图床","LSKY图床","Gitee仓库","GitHub仓库")

    companion object {
        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, StoreActivity::class.java))
        }
    }

    override fun initViews() {
        bindView(ActivityStoreBinding.inflate(layoutInflater))

        binding.back.setOnClickListener(::onBackClick)
        binding.addBtn.setOnClickListener(::onAddClick)
        binding.moreBtn.setOnClickListener(::showNotReadyToast)
    }

    fun initRecyclerView() {
        adapter = StoreAdapter(this)
        adapter.pageSize = 10
        adapter.attachRecyclerView(binding.recyclerView)

        refreshAdapter()
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // initRecyclerView reads binding.recyclerView and creates adapter, and adapter is
        // lateinit, so refreshAdapter would throw if it ran before this point.
        initRecyclerView()
    }
    private fun onBackClick(view: View) {
        onBackPressed()
    }

    private fun showNotReadyToast(view: View) {
        Toaster.show("配置导入导出开发中")
    }

    private fun onAddClick(view: View) {
        onCreation()
    }

    fun onCreation() {

        ChoiceDialog(self).setMessage("接口类型").setPositive("下一步") { which ->
            when (which) {
                // index 4 is the Qiniu KODO entry
                4 -> {
                    Toaster.show("七牛签名目前存在问题")
                    // This entry makes the callback return false instead of true, and no store is
                    // created for it.
                    return@setPositive false
                }

                else -> {
                    // The default alias is the type label plus the store count plus one; for
                    // example, picking index 0 while 3 stores exist gives 腾讯COS储存4. The store is
                    // only added and the list redrawn once the edit dialog is confirmed.
                    val store = StoreItem.newOne("${types[which]}${stores.size + 1}",which)
                    StoreEditDialog(self, store).onConfirm {
                        StoreItem.add(store)
                        refreshAdapter()
                    }.show()
                }
            }
            true
        }.setItems(types).show()
    }

    fun onModify(store: StoreItem) {
        // Removal asks for a second confirmation before changing the list. Editing persists only
        // when StoreEditDialog confirms, and both paths redraw the list afterwards.
        MessageDialog(self).setTitle(store.alias).setMessage("您可以进行移除或者编辑储存配置").addButton("移除") {
            MessageDialog(self).setTitle("移除提示").setMessage("您确定移除这个储存配置吗").addButton("确定") {
                stores.remove(store)
                StoreItem.save()
                refreshAdapter()
            }.show()
        }.addButton("编辑") {
            StoreEditDialog(self, store).onConfirm {
                StoreItem.save()
                refreshAdapter()
            }.show()
        }.show()
    }
    fun refreshAdapter() {
        adapter.replaceData(stores.items)
    }


}
