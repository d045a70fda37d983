/*
 * Lists DynamicModel entries filtered by a status string chosen from three tabs, pages them
 * through DynamicAdapter, and lets the user create, edit and delete them. Every list load goes
 * through getListRequest, which reads the current status and the adapter's paging state when its
 * params are built. Changing status or clearing the adapter before calling refresh().execute()
 * therefore decides what gets fetched. Creating or editing opens a DynamicCreator held in creator,
 * and both onActivityResult and the upload callbacks write into that dialog's portray.
 * submitDynamic then either hands pending images to Stockpile or saves the entry directly.
 */
package cn.garvibex.nabo.module.dynamic

import android.content.Context
import android.content.Intent
import android.os.Bundle
import cn.garvibex.nabo.actual.KatActivity
import cn.garvibex.nabo.actual.KatAdapter
import cn.garvibex.nabo.databinding.ActivityDynamicBinding
import cn.garvibex.nabo.katty.Katty
import cn.garvibex.nabo.model.DynamicModel
import cn.garvibex.nabo.model.MediaModel
import cn.garvibex.nabo.module.picker.model.Graphic
import cn.garvibex.nabo.module.store.Stockpile
import cn.garvibex.nabo.utils.showFeatureTip
import cn.garvibex.nabo.utils.showServerError
import com.bumptech.glide.Glide
import com.huawei.hms.ml.scan.HmsScan
import dialog.MessageDialog
import service.KathyService
import json.KatJsonBuilder
import picker.Picker
import request.KatRequest
import screen.Immersive
import tab.TabUtils
import toast.Toaster
import upload.Sentry
import util.ViewUtils

class DynamicActivity : KatActivity<ActivityDynamicBinding>() {

    private lateinit var adapter: DynamicAdapter
    /**
     * Holds the most recently opened create or edit dialog. Each open replaces it and nothing
     * clears it, so callbacks check isShowing before writing into it.
     */
    private var creator: DynamicCreator? = null

    @Volatile
    private var submitting = false

    /**
     * Sent as the status filter of every list request, and updated by currentTabStatus when the
     * tab changes.
     */
    private var status = "allow"
    /**
     * Filled only when the user picks inline handling in Stockpile.show. Any entry here sends
     * submitDynamic to Stockpile.uploadOf instead of saveDynamic.
     */
    private val images = ArrayList<Graphic>()

    override fun initViews() {
        bindView(ActivityDynamicBinding.inflate(layoutInflater))
        this.binding.addBar.setOnClickListener {
            showCreateDialog()
        }
    }

    override fun initData() {
        binding.nickname.text = Katty.userModelInstance.nickname
        Glide.with(self).load(Katty.userModelInstance.avatar).into(binding.avatar)
        binding.loadingView.let {
            ViewUtils.initStyle(it)
            // Pull-to-refresh reloads from offset 0 with the current status.
            it.setOnRefreshListener {
                getListRequest().refresh().execute()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupTabs()
        setupList()
    }

    fun setupTabs() {
        binding.tabLayout.let {
            // Tab 1 is selected before the listener is attached, so this initial selection starts
            // no load; setupList issues the first request itself.
            TabUtils.selectTab(it, 1)
            it.addOnTabSelectedListener(object : TabUtils.SelectListener() {
                override fun onSelected(position: Int) {
                    // The list is cleared and hasMore is reset before refreshing, so the new
                    // status starts from an empty list. status must be set first because
                    // buildParams reads it when the request runs.
                    adapter.clearItems()
                    status = currentTabStatus()
                    adapter.hasMore = true
                    getListRequest().refresh().execute()
                }
            })
            Immersive.fit(this, binding.rootLayout)
        }
    }

    fun setupList() {
        DynamicAdapter(this).also {
            it.attachRecyclerView(binding.recyclerView)
            it.attachScrollListener(object : KatAdapter.OnScrollListener() {
                override fun onLoadMore() {
                    getListRequest().loadMore().execute()
                }
            })
            setAdapter(it)
        }
        getListRequest().refresh().execute()
    }

    /**
     * Positions other than 0 to 2 fall back to "allow", the same value as tab 1. Example:
     * selecting tab 2 gives "hide".
     */
    fun currentTabStatus(): String {
        return when (binding.tabLayout.selectedTabPosition) {
            0 -> "self"
            1 -> "allow"
            2 -> "hide"
            else -> "allow"
        }
    }

    /**
     * Users for whom Katty.isArist() is false see a feature tip, and the dialog closes without
     * saving. showEditDialog differs only in its title, its tip text and the preset draft.
     */
    fun showCreateDialog() {
        creator = object : DynamicCreator(self) {
            override fun submit(model: DynamicModel) {
                if (Katty.isArist()) {
                    submitDynamic(model)
                } else {
                    showFeatureTip(activity, "发表动态")
                    creator?.dismiss()
                }
            }
        }.also {
            it.title = "发表动态"
            it.show()
        }
    }

    fun showEditDialog(model: DynamicModel) {
        creator = object : DynamicCreator(self) {
            override fun submit(model: DynamicModel) {
                if (Katty.isArist()) {
                    submitDynamic(model)
                } else {
                    showFeatureTip(activity, "使用我的动态")
                    creator?.dismiss()
                }
            }
        }.also {
            it.title = "编辑动态"
            it.draft = model
            it.show()
        }
    }

    fun submitDynamic(dynamic: DynamicModel) {
        // The checks run in order: an in-flight save blocks the submit, pending images go to
        // Stockpile.uploadOf with the dialog's portray, and otherwise the text is saved. creator!!
        // relies on a dialog having been opened, which both submit overrides ensure.
        if (submitting) {
            Toaster.show("已在发布中...")
        } else if (images.isNotEmpty()) {
            Stockpile.uploadOf(
                creator!!.portray,
                getUploadClient(),
                images,
                dynamic.content
            )
        } else {
            Katty.client.saveDynamic(object : KatRequest<Any>(self) {
                override fun buildParams(kathy: KathyService, vararg params: Any?): Array<out Any?> =
                    kathy.call(KatJsonBuilder {
                        put("did", dynamic.did)
                        put("status", dynamic.status)
                        put("content", dynamic.content)
                    })

                override fun onStart() {
                    binding.loadingView.isRefreshing = true
                    submitting = true
                }

                // On success the dialog closes and the list reloads from offset 0.
                override fun onSuccess(response: Any) {
                    Toaster.show("发布成功")
                    creator?.dismiss()
                    getListRequest().refresh().execute()
                }

                override fun onFinish() {
                    submitting = false
                    binding.loadingView.isRefreshing = false
                }
            }).execute()
        }
    }

    /**
     * A new Sentry is built on each call. onUploaded swaps the uploaded media into the dialog's
     * portray only while that dialog is still showing; otherwise it only reports that the upload
     * succeeded.
     */
    fun getUploadClient(): Sentry {
        return object : Sentry(self) {
            override fun onStart() {
                Toaster.show("正在上传图片")
            }

            override fun onUploaded(explore: String, media: MediaModel) {
                creator?.let {
                    if (it.isShowing) {
                        it.portray.replaceWithMedia(explore, media)
                    } else {
                        Toaster.show("图片上传成功, 但动态弹框已被关闭")
                    }
                }
            }
        }
    }

    fun getListRequest(): KatRequest<*> {
        return Katty.client.listDynamics(object : KatRequest<List<DynamicModel>>(self) {

            override fun buildParams(kathy: KathyService, vararg params: Any?): Array<out Any?> =
                kathy.call(KatJsonBuilder {
                    put("status", status)
                    put("length", adapter.pageSize)
                    // offset is the adapter's load count when paging and 0 on refresh. Example:
                    // with pageSize 10 and getLoadCount() returning 20, a load-more asks for
                    // length 10 at offset 20.
                    put("offset", if (loadMore) adapter.getLoadCount() else 0)
                })

            override fun onStart() {
                binding.loadingView.isRefreshing = true
                // Load-more is turned off while a request runs, so scrolling cannot start an
                // overlapping page load; onFinish turns it back on.
                adapter.loadMoreEnabled = false
            }

            override fun onFinish() {
                binding.loadingView.isRefreshing = false
                adapter.loadMoreEnabled = true
            }

            override fun onSuccess(response: List<DynamicModel>) {
                // setData receives loadMore so it can tell a next page from a refresh.
                adapter.setData(response, loadMore)
            }

            override fun onError(error: Exception) {
                showServerError(
                    self,
                    "请检测是否已经安装了动态插件\n\n${error.message}",
                    "https://app.example/docs/#/plugin"
                )
            }
        }).also {
            // The request is returned with cacheFor(3600000L) applied but not yet run; callers
            // must pick refresh() or loadMore() and then call execute().
            it.cacheFor(3600000L)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results are ignored unless a creator exists and is showing. Each branch also returns
        // early when Picker.obtain or the Intent yields null.
        val dialog = creator ?: return
        if (dialog.isShowing) {
            when (requestCode) {
                1001 -> {
                    val photos = Picker.obtain(data) ?: return
                    dialog.portray.insertGraphics(photos)
                    // The graphics go into the dialog first, and Stockpile.show then asks how to
                    // handle them. Inline keeps them in images for upload at submit time;
                    // otherwise they are uploaded right away through a fresh Sentry.
                    Stockpile.show(self, photos) { inline ->
                        if (inline) {
                            images.addAll(photos)
                        } else {
                            getUploadClient().uploadAll(dialog.portray, photos)
                        }
                    }
                }

                1002 -> {
                    val photos = Picker.obtain(data) ?: return
                    // This branch instead passes the picked photos straight to portray.uploadImage
                    // along with the loading view.
                    dialog.portray.uploadImage(binding.loadingView, photos)
                }

                1003 -> {
                    val result = data ?: return
                    // Reads the HmsScan stored under "SCAN_RESULT" and inserts it into the dialog.
                    val hmsScan = result.getParcelableExtra<HmsScan>("SCAN_RESULT") ?: return
                    dialog.portray.insertScanResult(hmsScan)
                }
            }
        }
    }

    /**
     * Removes the row locally and clears all entries of the "kat_dynamic_drag" cache.
     */
    fun removeItemAndCache(position: Int) {
        adapter.removeItem(position)
        Katty.client.cache("kat_dynamic_drag").destroyAll()
    }

    fun delete(did: Int, position: Int) {
        Katty.client.deleteDynamic(object : KatRequest<Int>(self) {
            override fun buildParams(kathy: KathyService, vararg params: Any?): Array<out Any?> {
                return kathy.call(intArrayOf(did))
            }

            override fun onStart() {
                binding.loadingView.isRefreshing = true
            }

            override fun onFinish() {
                binding.loadingView.isRefreshing = false
            }

            override fun onSuccess(response: Int) {
                // A positive count removes the row. Anything else opens a dialog that offers to
                // drop the local row and cache anyway.
                if (response > 0) {
                    removeItemAndCache(position)
                } else {
                    MessageDialog(self).apply {
                        setTitle("失败")
                        setMessage("没有找到此动态\n可以试试删除此动态的本地缓存")
                        addButton("删除本地缓存") {
                            removeItemAndCache(position)
                        }
                    }.show()
                }
            }
        }).execute()
    }

    /**
     * These accessors give other classes read or write access to the same fields. For example,
     * setStatus changes what the next getListRequest sends.
     */
    fun getAdapter(): DynamicAdapter = adapter

    fun getCreator(): DynamicCreator? = creator

    fun setAdapter(adapter: DynamicAdapter) {
        this.adapter = adapter
    }

    fun getStatus(): String = status

    fun setStatus(status: String) {
        this.status = status
    }

    fun setSubmitting(submitting: Boolean) {
        this.submitting = submitting
    }

    fun getImages(): ArrayList<Graphic> = images

    /**
     * Starts this activity from the given Context with an Intent that carries no extras.
     */
    companion object Launcher {
        fun start(context: Context) {
            val starter = Intent(context, DynamicActivity::class.java)
            context.startActivity(starter)
        }
    }
}
