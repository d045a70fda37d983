/*
 * Lists the current login's notes page by page, by a kind and status chosen with three tabs and an
 * optional category or tag picked in MetaActivity. Every reload goes through loadNotes, which
 * builds the request from type, status, meta, search and offset; a loading flag lets only one
 * request run at a time. The portrait and more buttons open dialogs, and results from other
 * screens arrive in onActivityResult, which either reloads the list or applies a chosen filter.
 */
package cn.garvibex.nabo.entry

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import json.KatJsonBuilder
import base.BindingDialog
import cn.garvibex.nabo.actual.KatActivity
import cn.garvibex.nabo.actual.KatAdapter
import cn.garvibex.nabo.databinding.ActivityMainBinding
import cn.garvibex.nabo.databinding.DialogSettingBinding
import cn.garvibex.nabo.databinding.DialogStapleBinding
import cn.garvibex.nabo.katty.Katty
import cn.garvibex.nabo.model.NoteModel
import cn.garvibex.nabo.module.avatar.Avatar
import cn.garvibex.nabo.module.circle.CircleActivity
import cn.garvibex.nabo.module.discuss.DiscussActivity
import cn.garvibex.nabo.module.dynamic.DynamicActivity
import cn.garvibex.nabo.module.envoy.ConfigActivity
import cn.garvibex.nabo.module.entry.UpgradeEntry
import cn.garvibex.nabo.module.envoy.PluginsActivity
import cn.garvibex.nabo.module.envoy.ThemesActivity
import cn.garvibex.nabo.module.friend.FriendActivity
import cn.garvibex.nabo.module.media.MediaActivity
import cn.garvibex.nabo.module.message.MessageActivity
import cn.garvibex.nabo.module.space.SpaceActivity
import model.PushMessage
import request.KatRequest
import service.KathyService

/**
 * The main screen: the notes of the current blog login (posts, pages or drafts), the portrait
 * dialog and the menus that lead to every other part of the blog.
 */
class MainActivity : KatActivity<ActivityMainBinding>() {

    /**
     * Set up in initData with the configured page size, a scroll listener that fetches the next
     * page, and a callback that reloads the first page.
     */
    lateinit var adapter: MainAdapter

    /**
     * What the list shows: the kind ("post" or "page") and the status filter ("allow" for every
     * status but drafts, "draft" for drafts of any kind).
     */
    var type = "post"
    var status = "allow"

    /**
     * Filters picked in the categories and tags list: a category's mid, or a tag searched for.
     */
    var meta: Int? = null
    var search: String? = null
    /**
     * Label of the chosen category or tag; the title shows it only while meta or search is set.
     */
    private var filter = ""

    /**
     * How many server notes the list holds, where the next page starts.
     */
    private var offset = 0
    /**
     * True from onStart to onFinish of a request. While it is set, loadNotes calls are dropped,
     * not queued.
     */
    private var loading = false

    override fun initViews() {
        bindView(ActivityMainBinding.inflate(layoutInflater))
        binding.portrait.setOnClickListener { StabActual(this).show() }
        binding.more.setOnClickListener { showStaple() }
        binding.title.setOnClickListener { clearFilter() }
        binding.tabPost.setOnClickListener { switchTab("post", "allow") }
        binding.tabPage.setOnClickListener { switchTab("page", "allow") }
        binding.tabDraft.setOnClickListener { switchTab("post", "draft") }
        // A pull reloads the first page and never asks for the cache.
        binding.refresh.setOnRefreshListener { loadNotes(false, false) }
    }

    override fun initData() {
        adapter = MainAdapter(this).also {
            it.pageSize = Katty.config.notePageSize()
            it.attachRecyclerView(binding.recycler)
            it.attachScrollListener(object : KatAdapter.OnScrollListener() {
                override fun onLoadMore() {
                    loadNotes(true, false)
                }
            })
            it.callback = { loadNotes(false, false) }
        }
        Avatar(this).withAvatar(Katty.userModelInstance.avatar, binding.portrait)
        UpgradeEntry.deploy(this)
        showTitle()
        // The first load uses the starting tab, post with status allow, and may be served from
        // cache.
        switchTab(type, status)
    }

    fun switchTab(type: String, status: String) {
        this.type = type
        this.status = status
        // Drafts have their own tab, so the post tab is marked only when status is not draft. For
        // example, switchTab("post", "draft") marks just the draft tab.
        val tabs = mapOf(binding.tabPost to (type == "post" && status != "draft"),
            binding.tabPage to (type == "page"), binding.tabDraft to (status == "draft"))
        tabs.forEach { (tab, chosen) -> tab.setTextColor(Color.parseColor(if (chosen) "#0D47A1" else "#757575")) }
        loadNotes(false, true)
    }

    private fun showTitle() {
        binding.title.text = when {
            // Any filter replaces the nickname with the filter label; without a filter, a blank
            // nickname falls back to the fixed label.
            meta != null || search != null -> "筛选: $filter"
            else -> Katty.userModelInstance.nickname.ifBlank { "南博" }
        }
    }

    private fun clearFilter() {
        // Tapping the title with no filter does nothing. With one, the filter is dropped but the
        // current tab stays.
        if (meta == null && search == null) return
        meta = null
        search = null
        showTitle()
        loadNotes(false, false)
    }

    /**
     * Back to the posts, without a filter.
     */
    private fun showNotes() {
        meta = null
        search = null
        showTitle()
        switchTab("post", "allow")
    }

    /**
     * Loads the first page again (more = false) or the next one; cached replies may serve a first
     * page when a tab is opened, never a pull to refresh.
     */
    fun loadNotes(more: Boolean, cached: Boolean) {
        if (loading) return
        val request = Katty.client.notes(object : KatRequest<List<NoteModel>>(self) {

            override fun buildParams(kathy: KathyService, vararg params: Any?): Array<out Any?> =
                kathy.call(KatJsonBuilder {
                    "type" to type
                    "status" to status
                    // Filters are sent only when set, so a cleared filter leaves both keys out of
                    // the request.
                    meta?.let { "meta" to it }
                    search?.let { "search" to it }
                    "offset" to if (more) offset else 0
                    "length" to Katty.config.notePageSize()
                })

            override fun onStart() {
                loading = true
                binding.refresh.isRefreshing = true
            }

            override fun onSuccess(response: List<NoteModel>) {
                // offset counts server notes only. A first page of 20 sets it to 20, and a next
                // page of 20 raises it to 40; local drafts never count.
                offset = (if (more) offset else 0) + response.size
                // Selection is cleared only when the list is replaced, not when a page is
                // appended.
                if (!more) adapter.clearSelection()
                // Local drafts live on the device only; they lead the drafts' first page.
                val drafts = if (!more && status == "draft") NoteModel.list() else emptyList()
                adapter.setData(drafts + response, more)
                // Judged on the server reply alone, so local drafts at the top do not change
                // paging.
                adapter.updateHasMore(response.size)
            }

            override fun onFinish() {
                loading = false
                binding.refresh.isRefreshing = false
            }
        }).cacheFor(600_000)
        // The request is told whether it is a next page or a fresh first page before it runs.
        // Cache is allowed only when cached is true.
        if (more) request.loadMore() else request.refresh()
        if (cached) request.cache()
        request.execute()
    }

    private fun showStaple() {
        val dialog = object : BindingDialog<DialogStapleBinding>(this) {
            override fun initViews() {
                bindView(DialogStapleBinding.inflate(layoutInflater))
            }
        }
        // Each menu entry closes the dialog first, then runs its action.
        val open = { action: () -> Unit -> dialog.dismiss(); action() }
        dialog.binding.apply {
            whisper.text = "消息 (${PushMessage.getAll().size})"
            main.setOnClickListener { open { showNotes() } }
            // The second argument is true unless the page tab is showing.
            add.setOnClickListener { open { SpaceActivity.launchNew(self, type != "page") } }
            dynamic.setOnClickListener { open { DynamicActivity.start(self) } }
            file.setOnClickListener { open { MediaActivity.start(self) } }
            toolLinks.setOnClickListener { open { FriendActivity.start(self) } }
            commentBtn.setOnClickListener { open { DiscussActivity.start(self, "post", 0, "open") } }
            // Inside apply, meta is the dialog's view, not the activity's filter field. This opens
            // the category and tag picker, whose answer arrives in onActivityResult.
            meta.setOnClickListener { open { MetaActivity.start(self) } }
            share.setOnClickListener { open { CircleActivity.start(self) } }
            whisper.setOnClickListener { open { MessageActivity.start(self) } }
            settingBtn.setOnClickListener { open { showSiteMenu() } }
            close.setOnClickListener { dialog.dismiss() }
        }
        dialog.show()
    }

    private fun showSiteMenu() {
        val dialog = object : BindingDialog<DialogSettingBinding>(this) {
            override fun initViews() {
                bindView(DialogSettingBinding.inflate(layoutInflater))
            }
        }
        val open = { action: () -> Unit -> dialog.dismiss(); action() }
        dialog.binding.apply {
            siteSetting.setOnClickListener { open { ConfigActivity.start(self, "general") } }
            commentSetting.setOnClickListener { open { ConfigActivity.start(self, "discussion") } }
            readSetting.setOnClickListener { open { ConfigActivity.start(self, "reading") } }
            pluginsSetting.setOnClickListener { open { PluginsActivity.start(self, "typecho") } }
            themeInfo.setOnClickListener { open { ThemesActivity.start(self) } }
        }
        dialog.show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A result for request 1001 with result code 1000 and refresh set to true reloads the
        // first page, skipping the cache.
        if (requestCode == 1001 && resultCode == 1000 && data?.getBooleanExtra("refresh", false) == true) {
            loadNotes(false, false)
        } else if (requestCode == MetaActivity.REQUEST && resultCode == Activity.RESULT_OK && data != null) {
            // A category returns mid and a tag returns tag; the missing extra reads as 0 or null.
            // So a tag leaves meta null, and a category leaves search null. Status goes back to
            // allow while the kind stays.
            meta = data.getIntExtra("mid", 0).takeIf { it > 0 }
            search = data.getStringExtra("tag")
            filter = data.getStringExtra("name") ?: ""
            showTitle()
            switchTab(type, "allow")
        }
    }
}
