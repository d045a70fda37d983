/*
 * Asks what to do with pending media: now and wait close the dialog and report false or true to
 * the callback, while store opens a bucket choice. A plain dismiss only shows a hint, so the
 * dialog closes only through those buttons, which call the superclass dismiss. Picking a bucket
 * sets it as the target of every media item before reporting false. uploadOf is a separate
 * confirmation that attaches referenced media to a Sentry and then empties the list.
 */
package cn.garvibex.nabo.module.store

import android.app.Activity
import android.view.View
import base.BindingDialog
import dialog.ChoiceDialog
import dialog.MessageDialog
import cn.garvibex.kat.KatList
import cn.garvibex.nabo.databinding.DialogStoreStockpileBinding
import cn.garvibex.nabo.module.picker.model.Graphic
import cn.garvibex.nabo.module.portray.Portray
import cn.garvibex.nabo.module.store.ui.StoreActivity
import model.StoreItem
import upload.Sentry
import toast.Toaster
import java.util.TreeSet

class Stockpile(
    val activity: Activity,
    val medias: ArrayList<Graphic>,
    val callback: (Boolean) -> Unit
) : BindingDialog<DialogStoreStockpileBinding>(activity) {

    override fun initViews() {
        bindView(DialogStoreStockpileBinding.inflate(layoutInflater))

        binding.now.setOnClickListener(::onNowClick)
        binding.wait.setOnClickListener(::onWaitClick)
        binding.store.setOnClickListener(::onStoreClick)
    }

    private fun onNowClick(view: View) {
        dismissWith(false)
    }

    private fun onWaitClick(view: View) {
        dismissWith(true)
    }

    private fun onStoreClick(view: View) {
        showUploadChoice()
        // Closes without calling the callback; it is called only if a bucket is picked in the next
        // dialog.
        super.dismiss()
    }

    // A choice is required, so a plain dismiss only shows a hint
    override fun dismiss() {
        Toaster.show("请选择上传方式")
    }

    fun dismissWith(resume: Boolean) {
        callback(resume)
        super.dismiss()
    }

    fun showUploadChoice() {
        val repository: KatList<StoreItem> = StoreItem.loadAll()
        if (repository.size == 0) {
            MessageDialog(context).apply {
                setTitle("储存接口")
                setMessage("当前没有配置储存接口是否前往接入")
                addButton("前往接入") { StoreActivity.start(activity) }
            }.show()
        } else {
            ChoiceDialog(context).apply {
                setTitle("选择储存桶")
                setCancelable(true)
                setPositive("立即上传") { index ->
                    val store = repository.get(index)
                    medias.forEach {
                        it.target = store
                    }
                    callback(false)
                    true
                }
                // Names are built in repository order, so the index handed to setPositive matches
                // repository.get(index).
                val moduleNames = Array(repository.size) { i -> repository[i].alias }
                setItems(moduleNames)
            }.show()
        }
    }

    companion object {

        fun show(
            activity: Activity,
            medias: ArrayList<Graphic>,
            callback: (Boolean) -> Unit
        ) {
            Stockpile(activity, medias, callback).show()
        }

        fun uploadOf(
            portray: Portray,
            sentry: Sentry,
            medias: ArrayList<Graphic>,
            content: String
        ) {
            val activity = sentry.activity
            MessageDialog(activity).apply {
                setTitle("存在未上传图片")
                setMessage("当前存在没有上传的图片，是否立即上传到博客?\n - 如果没有引用的图片不会上传，相同的图片不会重复上传")
                addButton("立即上传") {
                    portray.beginBatchEdit()
                    // Only items whose path appears in content are attached, with duplicate paths
                    // collapsed first. Attaches sit inside one batch edit on portray.
                    distinctByPath(medias).forEach {
                        // A plain substring test: a path counts as referenced wherever it occurs
                        // in content.
                        if (content.contains(it.path)) {
                            sentry.attach(it)
                        }
                    }
                    portray.endBatchEdit()
                    // The whole list is cleared, including items whose path was not found in
                    // content.
                    medias.clear()
                }
            }.show()
        }

        /**
         * The TreeSet compares path strings, so items with equal paths count as one and the first
         * one added is kept; the result is sorted by path, not kept in input order. Example: paths
         * b, a, b give [a, b], holding the first b.
         */
        fun distinctByPath(media: ArrayList<Graphic>): ArrayList<Graphic> {
            val set = TreeSet<Graphic> { first, second ->
                first.path.toString().compareTo(second.path.toString())
            }
            set.addAll(media)
            return ArrayList(set)
        }
    }
}
