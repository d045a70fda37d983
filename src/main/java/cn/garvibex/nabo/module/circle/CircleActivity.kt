/*
 * Shows a tabbed, searchable list of posts with pull-to-refresh and paging. Every fetch goes
 * through createPostRequest, which builds a fresh request whose callbacks toggle the refresh
 * spinner and the adapter's load-more switch, and whose parameters are read from the selected tab,
 * searchText and the adapter's paging state when the request is built. Tab changes,
 * pull-to-refresh, scrolling to the end, searching and cancelling a search each call it with
 * tabPosition. The adapter, searchText and searchCount are shared by these paths, and the adapter
 * must exist before any request runs.
 */
package cn.garvibex.nabo.module.circle

import json.KatJsonBuilder
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import dialog.InputDialog
import cn.garvibex.nabo.actual.KatActivity
import cn.garvibex.nabo.actual.KatAdapter
import cn.garvibex.nabo.databinding.ActivityCircleBinding
import cn.garvibex.nabo.entity.Post
import cn.garvibex.nabo.katty.Katty
import cn.garvibex.nabo.module.circle.util.CircleChippy
import com.bumptech.glide.Glide
import com.google.android.material.tabs.TabLayout
import dialog.InfoDialog
import request.Kathy
import request.RequestTask
import request.KatRequest
import screen.Immersive
import tab.TabUtils
import toast.Toaster
import util.ViewUtils

class CircleActivity : KatActivity<ActivityCircleBinding>() {

    /**
     * Created in setupList; every request callback and the tab listener use it, so setupList must
     * run before any request is made.
     */
    lateinit var adapter: CircleAdapter

    // searches made on this screen, capped to limit request frequency
    var searchCount = 0
    /**
     * Null means no search filter; when set, it is sent as the search parameter of every later
     * request until the search dialog is cancelled.
     */
    var searchText: String? = null

    companion object {
        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, CircleActivity::class.java))
        }
    }

    override fun initViews() {
        bindView(ActivityCircleBinding.inflate(layoutInflater))
        binding.searchBar.setOnClickListener { setupSearch() }
        binding.avatar.setOnClickListener { openProfile() }
        binding.strategyBtn.setOnClickListener { InfoDialog(self).show() }
    }

    override fun initData() {
        Glide.with(this).load(Katty.literacy().mailAvatar).into(binding.avatar)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both setup methods read binding, which initViews fills through bindView.
        setupTabs()
        setupList()
    }

    fun createPostRequest(): KatRequest<List<Post>> {
        val request = Katty.session.posts(object : RequestTask<List<Post>>(self) {

            override fun onSuccess(response: List<Post>) {
                // loadMore decides whether the new page is appended or replaces the list.
                adapter.setData(response, loadMore)
            }

            override fun onStart() {
                // Load-more is switched off while a request runs and back on in onFinish, so
                // scrolling cannot start a second page request on top of this one.
                adapter.loadMoreEnabled = false
                binding.loadView.isRefreshing = true
            }

            override fun onFinish() {
                adapter.loadMoreEnabled = true
                binding.loadView.isRefreshing = false
            }

            // params[0] is the tabPosition passed to execute, sent as the category.
            override fun buildParams(kathy: Kathy, vararg params: Any?): Array<Any?> = kathy.call(
                KatJsonBuilder().apply {
                    put("cate", params[0])
                    put("hash", Katty.literacy().hash)
                    searchText?.let { put("search", it) }
                    put("length", adapter.pageSize)
                    // A refresh always starts from offset 0; a load-more continues from the
                    // adapter's current load count.
                    put("offset", if (loadMore) adapter.getLoadCount() else 0)
                }
            )
        })
        // The result may be served from cache for 600_000 ms, ten minutes.
        request.cacheFor(600_000L)
        return request
    }

    fun setupList() {
        ViewUtils.initStyle(binding.loadView)
        // Pull-to-refresh skips cache(), unlike the first load and tab switches.
        binding.loadView.setOnRefreshListener { createPostRequest().refresh().execute(tabPosition) }
        adapter = CircleAdapter(this)
        adapter.pageSize = CircleChippy.getPageSize()
        binding.recyclerView.apply {
            // Qualified because inside apply the bare name adapter would resolve to the
            // RecyclerView's own adapter property.
            this@CircleActivity.adapter.attachRecyclerView(this)
            isFocusable = false
        }.also {
            adapter.attachScrollListener(object : KatAdapter.OnScrollListener() {
                override fun onLoadMore() {
                    createPostRequest().loadMore().execute(tabPosition)
                }
            })
        }
        createPostRequest().refresh().cache().execute(tabPosition)
    }

    fun setupTabs() {
        binding.tab.run {
            for (text in CircleChippy.getTabs()) addTab(newTab().setText(text))
            tabMode = TabLayout.MODE_FIXED
            addOnTabSelectedListener(object : TabUtils.SelectListener() {
                override fun onSelected(index: Int) {
                    // The list is emptied and paging re-armed before the new tab loads, so old
                    // rows never mix with the new category.
                    adapter.clearItems()
                    adapter.hasMore = true
                    // On tab 0 an unsigned user gets a toast and an empty list, and no request is
                    // sent.
                    if (index == 0 && checkSigned()) return
                    createPostRequest().refresh().cache().execute(tabPosition)
                }
            })
        }
        Immersive.fit(this, binding.activityCircle)
    }

    /**
     * Returns true when the profile is not signed, after showing a toast; false means the caller
     * may continue.
     */
    fun checkSigned(): Boolean {
        if (!Katty.literacy().profile.isSigned) {
            Toaster.show("还未签约小圈子噢")
            return true
        }
        return false
    }

    fun setupSearch() {
        InputDialog(this).apply {
            setTitle("搜索")
            setText(searchText)
            setPositive("搜索") {
                when {
                    // Checked before the counter, so blank input does not use up a search.
                    it.isNullOrBlank() -> {
                        Toaster.show("不能为空")
                        return@setPositive false
                    }
                    // The counter is never reset here: searches 1 to 6 run, and from the 7th on
                    // only the toast is shown.
                    ++searchCount > 6 ->
                        return@setPositive true.also { Toaster.show("操作频繁") }
                    else -> {
                        searchText = it
                        this@CircleActivity.binding.searchText.text = searchText
                        // Sent without refresh() or cache(), unlike the other loads.
                        createPostRequest().execute(tabPosition)
                    }
                }
                return@setPositive true
            }
            setNegative("取消") {
                adapter.hasMore = true
                // Clears the filter, then restores the placeholder label; the reload then fetches
                // the unfiltered list.
                this@CircleActivity.binding.searchText.text = "搜索".also { searchText = null }
                createPostRequest().refresh().cache().execute(tabPosition)
            }
            show()
        }
    }

    /**
     * The selected tab index, passed to every request as its category.
     */
    val tabPosition: Int get() = binding.tab.selectedTabPosition

    fun openProfile() {
        CirclerActivity.start(this)
    }
}
