/*
 * Screen that lists friend links from the server page by page and lets the user add, edit and
 * delete them. Each server call goes through Katty.client with an anonymous KatRequest:
 * buildParams packs the arguments, and onStart/onFinish drive the binding.loading spinner.
 * setupList runs from onCreate and creates the adapter that loadFriends reads for page size and
 * offset, so the adapter must exist before any load runs. Adds and edits both end in saveFriend,
 * which reloads from the first page on success. Deletes go through deleteTask and then
 * deleteFriend, which removes only the local row and a cache.
 */
package cn.garvibex.nabo.module.friend

import json.KatJsonBuilder
import editor.FriendEditDialog
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import dialog.MessageDialog
import cn.garvibex.nabo.actual.KatActivity
import cn.garvibex.nabo.actual.KatAdapter
import cn.garvibex.nabo.databinding.ActivityFriendBinding
import cn.garvibex.nabo.katty.Katty
import cn.garvibex.nabo.model.FriendModel
import cn.garvibex.nabo.utils.showServerError
import toast.Toaster
import service.KathyService
import request.KatRequest
import util.ViewUtils

class FriendActivity : KatActivity<ActivityFriendBinding>() {
    companion object Launcher {
        /**
         * Opens the screen with an explicit intent from the calling activity, with no extras.
         */
        fun start(activity: Activity) {
            val intent = Intent(activity, FriendActivity::class.java)
            activity.startActivity(intent)
        }
    }

    /**
     * Assigned in setupList. Each request built by loadFriends reads it in buildParams, so
     * touching it before then throws.
     */
    lateinit var adapter: FriendAdapter

    override fun initViews() {
        super.bindView(ActivityFriendBinding.inflate(this.layoutInflater));

        binding.back.setOnClickListener {
            this.onBackPressed()
        }
        binding.add.setOnClickListener {
            this.addFriend()
        }
    }

    override fun initData() {
        ViewUtils.initStyle(binding.loadingView)
        binding.loadingView.setOnRefreshListener {
            loadFriends().refresh().execute()
        }
    }

    fun addFriend() {
        FriendEditDialog(self).apply {
            // A failed check returns from onConfirm before dismiss(), so the dialog stays open
            // with the user's input. Only name and link are checked; the other fields may be
            // empty.
            onConfirm {
                if (name.isEmpty()) {
                    Toaster.show("必须输入名称")
                    return@onConfirm
                }
                if (link.isEmpty()) {
                    Toaster.show("必须输入链接地址")
                    return@onConfirm
                }
                // A fresh model is built here, so its fid is whatever FriendModel starts with, and
                // saveFriend sends that fid along.
                val friend = FriendModel()
                friend.name = name
                friend.link = link
                friend.image = image
                friend.intro = intro
                friend.team = team
                friend.extra = extra
                saveFriend(friend)
                dismiss()
            }
        }.show()
    }

    /**
     * Local-only removal, called after the server reports a deleted row or when the user chooses
     * to drop the cached entry. It also destroys every entry in the kat_friend_drag cache.
     */
    fun deleteFriend(position: Int) {
        Toaster.show("删除成功")
        adapter.removeItem(position)
        Katty.client.cache("kat_friend_drag").destroyAll()
    }

    fun deleteTask(fid: Int, position: Int) {
        Katty.client.deleteFriend(object : KatRequest<Any?>(self) {
            override fun buildParams(kathy: KathyService, vararg params: Any?): Array<out Any?> {
                // The id goes out wrapped in an int array, not as a bare int.
                return kathy.call(intArrayOf(fid))
            }

            override fun onSuccess(response: Any?) {
                // The response is read as a count of removed rows: 1 removes the row at position,
                // while 0 opens the fallback dialog below.
                onCount((response as Number).toInt())
            }

            override fun onFinish() {
                binding.loading.isRefreshing = false
            }

            override fun onStart() {
                binding.loading.isRefreshing = true
            }

            fun onCount(count: Int) {
                if (count > 0) {
                    deleteFriend(position)
                } else {
                    // Nothing was removed remotely: offer to drop the local entry only
                    MessageDialog(self).apply {
                        setTitle("失败")
                        setMessage("没有找到此友链\n可以试试删除此友链的本地缓存")
                        addButton("删除本地缓存") {
                            deleteFriend(position)
                        }
                    }.show()
                }
            }
        }).execute()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupList()
    }

    fun editFriend(friend: FriendModel) {
        FriendEditDialog(self).apply {
            // The dialog is prefilled from the model. On confirm, the same object the adapter
            // holds is overwritten in place and then saved with its existing fid.
            name = friend.name
            link = friend.link
            image = friend.image
            intro = friend.intro
            team = friend.team
            extra = friend.extra

            onConfirm {
                if (name.isEmpty()) {
                    Toaster.show("必须输入名称")
                    return@onConfirm
                }
                if (link.isEmpty()) {
                    Toaster.show("必须输入链接地址")
                    return@onConfirm
                }
                friend.name = name
                friend.link = link
                friend.image = image
                friend.intro = intro
                friend.team = team
                friend.extra = extra
                saveFriend(friend)
                dismiss()
            }
        }.show()
    }

    fun loadFriends(): KatRequest<List<FriendModel>> {
        val request = Katty.client.friends(object : KatRequest<List<FriendModel>>(self) {
            override fun buildParams(kathy: KathyService, vararg params: Any?): Array<out Any?> {
                // With pageSize 10, a refresh asks for length 10 at offset 0. A load-more asks for
                // length 10 starting at adapter.getLoadCount(), so the offset follows how many
                // rows the adapter reports as loaded.
                return kathy.call(KatJsonBuilder().apply {
                    put("length", adapter.pageSize)
                    put("offset", if (loadMore) adapter.getLoadCount() else 0)
                })
            }

            override fun onSuccess(response: List<FriendModel>) {
                // loadMore is passed on so the adapter can tell a first page from a following one.
                adapter.setData(response, loadMore)
            }

            override fun onFinish() {
                binding.loading.isRefreshing = false
            }

            override fun onStart() {
                // The pull-to-refresh indicator is stopped here, so only binding.loading shows
                // progress while the request runs.
                binding.loading.isRefreshing = true
                binding.loadingView.isRefreshing = false
            }

            override fun onError(e: Exception) {
                // Any load failure shows the exception message together with a hint about the
                // links plugin and a help page.
                showServerError(self, "请检测是否已经安装了[Links]友情链接插件\n\n${e.message}",
                    "https://docs.example/docs/#/plugin")
            }
        })
        // 60 * 60 * 1000 is computed as Int (3,600,000) and widened to Long by the trailing 1L.
        // The request is returned unexecuted, so callers pick refresh() or loadMore() and then
        // call execute().
        request.cacheFor(60 * 60 * 1000 * 1L)
        return request
    }

    fun setupList() {
        this.binding.apply {
            this@FriendActivity.adapter = FriendAdapter(this@FriendActivity).apply {
                pageSize = 10
                attachRecyclerView(recyclerView)

                attachScrollListener(object : KatAdapter.OnScrollListener() {
                    override fun onLoadMore() {
                        loadFriends().loadMore().execute()
                    }
                })
            }

            loadFriends().refresh().execute()
        }
    }

    fun saveFriend(friend: FriendModel) {
        Katty.client.saveFriend(object : KatRequest<FriendModel>(self) {
            override fun buildParams(kathy: KathyService, vararg params: Any?): Array<out Any?> {
                return kathy.call(KatJsonBuilder().apply {
                    // The same call serves both addFriend and editFriend, which differ only in the
                    // fid the model carries.
                    put("fid", friend.fid)
                    put("name", friend.name)
                    put("link", friend.link)
                    put("image", friend.image)
                    put("intro", friend.intro)
                    put("team", friend.team)
                    put("extra", friend.extra)
                })
            }

            override fun onSuccess(response: FriendModel) {
                Toaster.show("操作成功")
                // Instead of patching one row, success reloads the list from the first page.
                loadFriends().refresh().execute()
            }

            override fun onFinish() {
                binding.loading.isRefreshing = false
            }

            override fun onStart() {
                binding.loading.isRefreshing = true
            }
        }).execute()
    }
}
