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

import task.Sentry

import picker.GraphicPicker

import ui.alert
import ui.applyStyle

import service.KathyService
import request.KatRequest
import toast.Toaster

class MediaActivity : KatActivity<ActivityMediaBinding>() {
    lateinit var adapter: MediaAdapter
    fun getMediaLoader(): KatRequest<*> {
        return Katty.client.medias(object : KatRequest<List<MediaModel>>(self) {
            override fun buildArgs(kathy: KathyService, vararg params: Any): Array<Any> {
                val args = KatJsonBuilder {
                    it["length"] = adapter.getPageSize()
                    // A load-more request starts after the items already loaded, while a refresh
                    // or cache load starts again from 0. With a page size of 10 and 20 items
                    // loaded, the next page asks for offset 20.
                    it["offset"] = if(loadMore) adapter.getLoadCount() else 0
                }
                return kathy.argsOf(args)
            }
            override fun onStart() {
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
        }).apply { period(1000L*60*60) }
    }

    fun getUploadTask(): Sentry {
        return Katty.client.upload(object:Sentry(this@MediaActivity){
            override fun onComplete() {
                binding.loading.isRefreshing = false
                // After an upload the list is loaded again from the first page, so the new image
                // shows up.
                getMediaLoader().refresh().start()
            }
            override fun onBegin() {
                Toaster.show("正在上传图片")
                alert(target())
                binding.loading.isRefreshing = true
            }
        })
    }

    override fun onCreateView() {
        val binding = ActivityMediaBinding.inflate(layoutInflater)
        bindView(binding)
        binding.back.setOnClickListener {
            onBackPressed()
        }
        binding.addBtn.setOnClickListener {
            GraphicPicker.builder()
                .maxCount(1)
                .selectable(true)
                .spanCount(4)
                .mime(Mime.ofImage())
                .start(self,1001)
        }
        binding.clearBtn.setOnClickListener {
            MessageDialog(self).apply {
                // With delete protection on, the dialog only offers a way to the settings and
                // never calls cleanAttachments.
                if(Katty.settings.isDeleteProtected()){
                    title("安全限制")
                    message("没有[清理博客中 未归档 的附件]的权限\n - 请在个性设置里关闭文件删除保险")
                    positive("前往关闭") {
                        SettingActivity.start(self)
                    }
                }else{
                    title("清理附件")
                    message("您确定清理博客中 未归档 的附件吗?\n清理前请考虑清楚,不可恢复噢")
                    positive("清理") {
                        cleanAttachments()
                    }
                }
                display()
            }
        }
    }
    fun cleanAttachments(){
        Katty.client.clean(object : KatRequest<Boolean>(self) {
            override fun buildArgs(kathy: KathyService, vararg params: Any): Array<Any> {
                return kathy.argsOf(0)
            }
            override fun onSuccess(cleaned: Boolean) {
                if(cleaned){
                    Toaster.show("成功清理未归档的文件")
                    // The list is reloaded only when the server reports a successful clean; a
                    // false result leaves the list as it is.
                    getMediaLoader().refresh().start()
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

        }).start()
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initList()
    }
    fun initList() {
        binding.apply {
            adapter = MediaAdapter(this@MediaActivity)
            // The page size must be set before the first loader is built, because buildArgs reads
            // it for "length".
            adapter.setPageSize(10)
            adapter.attachRecyclerView(recyclerView)
            adapter.attachScrollListener(object : KatAdapter.OnScrollListener() {
                override fun onLoadMore() {
                    getMediaLoader().more().start()
                }
            })
            loadingView.applyStyle()
            loadingView.setOnRefreshListener {
                getMediaLoader().refresh().start()
            }
        }
        // The first load goes through cache(), so a result cached within the past hour can be
        // shown without a network round trip.
        getMediaLoader().cache().start()
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when(requestCode){
            // 1001 must match the request code passed to GraphicPicker's start() in the add
            // button's listener.
            1001 ->
                if(resultCode == RESULT_OK){
                    val medias = GraphicPicker.obtain(data)
                    // A cancelled pick or a null result from obtain() starts no upload.
                    if(medias != null) getUploadTask().send(medias)
                }
        }
    }
    companion object {
        fun start(activity: Activity){
            activity.startActivity(
                Intent(activity,MediaActivity::class.java)
            )
        }
    }
}
