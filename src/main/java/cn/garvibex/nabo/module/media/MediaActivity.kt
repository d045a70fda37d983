/*
 * Shows a paged list of the blog's media, and lets the user upload one picked image or clean up
 * unarchived attachments. Every list action asks getMediaLoader for a new request. That request's
 * params take length from the adapter's pageSize and an offset that is either the adapter's load
 * count (when loading more) or 0, and its result goes to adapter.setData along with the loadMore
 * flag. Startup calls cache(), while pull-to-refresh and a finished upload or a successful clean
 * call refresh(). Scrolling to the end calls loadMore(). An image picked under request code 1001
 * reaches onActivityResult, which hands it to a new upload task.
 */
package cn.garvibex.nabo.module.media

import json.KatJsonBuilder

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import dialog.MessageDialog

import cn.garvibex.nabo.actual.KatActivity
import cn.garvibex.nabo.actual.KatAdapter
import cn.garvibex.nabo.databinding.ActivityMediaBinding
import cn.garvibex.nabo.katty.Katty
import cn.garvibex.nabo.model.MediaModel
import cn.garvibex.nabo.module.picker.model.Mime
import cn.garvibex.nabo.module.setting.SettingActivity

import upload.Sentry

import picker.Picker

import util.ViewUtils

import service.KathyService
import request.KatRequest
import toast.Toaster

class MediaActivity : KatActivity<ActivityMediaBinding>() {
    lateinit var adapter: MediaAdapter
    /**
     * Returns a new request on each call, so callers pick refresh(), loadMore() or cache() and
     * then call execute() on that instance. The cacheFor value is 1000*60*60 = 3,600,000 ms.
     */
    fun getMediaLoader(): KatRequest<*> {
        return Katty.client.medias(object : KatRequest<List<MediaModel>>(self) {
            override fun buildParams(kathy: KathyService, vararg params: Any?): Array<out Any?> {
                val args = KatJsonBuilder {
                    this["length"] = adapter.pageSize
                    // For example, with pageSize 10 and getLoadCount returning 20, a load-more
                    // request sends length 10 and offset 20. Any other request sends offset 0.
                    this["offset"] = if(loadMore) adapter.getLoadCount() else 0
                }
                return kathy.call(args)
            }
            override fun onStart() {
                // The pull-to-refresh spinner on loadingView is switched off while the separate
                // loading indicator runs.
                binding.loading.isRefreshing = true
                binding.loadingView.isRefreshing = false
            }

            override fun onSuccess(medias: List<MediaModel>) {
                adapter.setData(medias,loadMore)
            }

            override fun onFinish() {
                binding.loading.isRefreshing = false
            }
        // 一小时
        }).apply { cacheFor(1000L*60*60) }
    }

    fun getUploadTask(): Sentry {
        return object:Sentry(this@MediaActivity){
            override fun onFinish() {
                binding.loading.isRefreshing = false
                // The list is reloaded from offset 0 each time the upload task reaches onFinish.
                getMediaLoader().refresh().execute()
            }
            override fun onStart() {
                Toaster.show("正在上传图片")
                Toaster.show(target())
                binding.loading.isRefreshing = true
            }
        }
    }

    override fun initViews() {
        bindView(ActivityMediaBinding.inflate(layoutInflater))
        binding.back.setOnClickListener {
            onBackPressed()
        }
        binding.addBtn.setOnClickListener {
            Picker.create()
                .maxSelectable(1)
                .countable(true)
                .spanCount(4)
                .mimeTypes(Mime.ofImage())
                .forResult(self,1001)
        }
        binding.clearBtn.setOnClickListener {
            MessageDialog(self).apply {
                // When Katty.config.mediaDelDis() is true, the dialog offers only a button that
                // opens SettingActivity, and it has no clean action.
                if(Katty.config.mediaDelDis()){
                    setTitle("安全限制")
                    setMessage("没有[清理博客中 未归档 的附件]的权限\n - 请在个性设置里关闭文件删除保险")
                    addButton("前往关闭") {
                        SettingActivity.start(self)
                    }
                }else{
                    setTitle("清理附件")
                    setMessage("您确定清理博客中 未归档 的附件吗?\n清理前请考虑清楚,不可恢复噢")
                    addButton("清理") {
                        cleanAttachments()
                    }
                }
                show()
            }
        }
    }
    fun cleanAttachments(){
        Katty.client.clean(object : KatRequest<Boolean>(self) {
            override fun buildParams(kathy: KathyService, vararg params: Any?): Array<out Any?> {
                return kathy.call(0)
            }
            override fun onSuccess(cleaned: Boolean) {
                // Only a true result reloads the list; a false result just shows the failure
                // toast.
                if(cleaned){
                    Toaster.show("成功清理未归档的文件")
                    getMediaLoader().refresh().execute()
                }else{
                    Toaster.show("清理失败")
                }
            }
            override fun onStart() {
                Toaster.show("正在清理")
                binding.loading.isRefreshing = true
            }

            override fun onFinish() {
                binding.loading.isRefreshing = false
            }

        }).execute()
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // initList reads binding, so it has to run after super.onCreate, and it relies on the
        // binding already being bound by then.
        initList()
    }
    fun initList() {
        binding.apply {
            adapter = MediaAdapter(this@MediaActivity)
            // The page size must be set before the first loader is built, because buildParams reads
            // it for "length".
            adapter.pageSize = 10
            adapter.attachRecyclerView(recyclerView)
            adapter.attachScrollListener(object : KatAdapter.OnScrollListener() {
                override fun onLoadMore() {
                    getMediaLoader().loadMore().execute()
                }
            })
            ViewUtils.initStyle(loadingView)
            loadingView.setOnRefreshListener {
                getMediaLoader().refresh().execute()
            }
        }
        getMediaLoader().cache().execute()
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when(requestCode){
            // 1001 must match the request code passed to Picker's forResult() in the add
            // button's listener.
            1001 ->
                if(resultCode == RESULT_OK){
                    val medias = Picker.obtain(data)
                    // The upload starts only when Picker.obtain returns a non-null selection.
                    if(medias != null) getUploadTask().send(medias)
                }
        }
    }
    companion object {
        /**
         * Opens this screen from the given Activity without passing any extras.
         */
        fun start(activity: Activity){
            activity.startActivity(
                Intent(activity,MediaActivity::class.java)
            )
        }
    }
}
