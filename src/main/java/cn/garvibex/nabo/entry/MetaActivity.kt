/*
 * Lists the blog's categories or tags, up to the first 100, and returns the tapped one to the
 * caller as an activity result. Tapping the toolbar title flips type and reloads, and each load
 * replaces the whole list. choose packs the pick as extras that MainActivity reads under REQUEST.
 */
package cn.garvibex.nabo.entry

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import json.KatJsonBuilder
import cn.garvibex.nabo.actual.KatActivity
import cn.garvibex.nabo.actual.KatAdapter
import cn.garvibex.nabo.databinding.ActivityMetaBinding
import cn.garvibex.nabo.databinding.PageRecycleMetaItemBinding
import cn.garvibex.nabo.databinding.PageRecycleNoteEmptyBinding
import cn.garvibex.nabo.katty.Katty
import cn.garvibex.nabo.model.MetaModel
import request.KatRequest
import service.KathyService

/**
 * The blog's categories or tags (tap the title to switch); tapping one hands it back to the main
 * screen, which then lists its notes.
 */
class MetaActivity : KatActivity<ActivityMetaBinding>() {

    var type = "category"
    lateinit var adapter: MetaAdapter

    override fun initViews() {
        bindView(ActivityMetaBinding.inflate(layoutInflater))
        binding.back.setOnClickListener { finish() }
        binding.toolbarTitle.setOnClickListener {
            // Flips between the two kinds; the title and the request both follow type in load.
            type = if (type == "category") "tag" else "category"
            load()
        }
        binding.loadingView.setOnRefreshListener { load() }
    }

    override fun initData() {
        adapter = MetaAdapter().also { it.attachRecyclerView(binding.recyclerView) }
        load()
    }

    fun load() {
        // Set on every load, so the label names the kind being fetched.
        binding.toolbarTitle.text = if (type == "category") "分类 (点击看标签)" else "标签 (点击看分类)"
        Katty.client.fetchMetas(object : KatRequest<List<MetaModel>>(self) {
            // A single request from offset 0 for 100 items; no next page is ever asked for.
            override fun buildParams(kathy: KathyService, vararg params: Any?): Array<out Any?> =
                kathy.call(KatJsonBuilder {
                    "type" to type
                    "offset" to 0
                    "length" to 100
                })

            override fun onStart() {
                binding.loadingView.isRefreshing = true
            }

            override fun onSuccess(response: List<MetaModel>) {
                // Passes false, as MainActivity does for a first page, so the list is replaced
                // rather than extended.
                adapter.setData(response, false)
            }

            override fun onFinish() {
                binding.loadingView.isRefreshing = false
            }
        }).execute()
    }

    fun choose(meta: MetaModel) {
        // name always goes back for the title. A tag also returns its name as tag, and a category
        // returns its mid; for example, a category with mid 5 gives name and mid=5.
        val data = Intent().putExtra("name", meta.name)
        if (type == "tag") data.putExtra("tag", meta.name) else data.putExtra("mid", meta.mid)
        setResult(Activity.RESULT_OK, data)
        finish()
    }

    inner class MetaAdapter :
        KatAdapter<MetaModel, PageRecycleMetaItemBinding, PageRecycleNoteEmptyBinding>(this@MetaActivity) {

        override fun createItemBinding(parent: ViewGroup, viewType: Int) =
            PageRecycleMetaItemBinding.inflate(LayoutInflater.from(context), parent, false)

        override fun createEmptyBinding(parent: ViewGroup, viewType: Int) =
            PageRecycleNoteEmptyBinding.inflate(LayoutInflater.from(context), parent, false)

        override fun onBindItemViewHolder(holder: ModelHolder<PageRecycleMetaItemBinding>, position: Int) {
            val meta = getItem(position)
            // Tags show with a leading #, while categories show the bare name.
            holder.binder.name.text = if (type == "tag") "#${meta.name}" else meta.name
            holder.itemView.setOnClickListener { choose(meta) }
        }
    }

    companion object {
        /**
         * The request code that MainActivity matches in onActivityResult.
         */
        const val REQUEST = 1002

        fun start(activity: Activity) {
            activity.startActivityForResult(Intent(activity, MetaActivity::class.java), REQUEST)
        }
    }
}
