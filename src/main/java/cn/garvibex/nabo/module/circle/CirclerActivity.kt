/*
 * Shows the user's blogger profile next to the server's copy and lets them apply for signing or
 * update it. initData fills the fields from the local user model and marks a field as updatable
 * when the stored profile value differs from it and is not empty. uploadProfile and loadBlog both
 * save their result into Katty.literacy() and then call initData again to redraw. The requesting
 * flag stops a second upload from starting while one is in flight.
 */
package cn.garvibex.nabo.module.circle

import json.KatJsonBuilder
import json.KatType
import android.content.Context
import android.content.Intent
import cn.garvibex.nabo.actual.KatActivity
import cn.garvibex.nabo.databinding.ActivityCirclerBinding
import cn.garvibex.nabo.katty.Katty
import com.bumptech.glide.Glide
import dialog.MessageDialog
import extension.get
import request.Kathy
import request.RequestTask
import toast.Toaster

class CirclerActivity : KatActivity<ActivityCirclerBinding>() {

    /**
     * True from the start of an upload until its onFinish; checked by uploadProfile to refuse a
     * second concurrent upload.
     */
    var requesting = false

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, CirclerActivity::class.java))
        }
    }

    override fun initViews() {
        bindView(ActivityCirclerBinding.inflate(layoutInflater))
        binding.loadingView.setOnRefreshListener { loadBlog() }
        Glide.with(this).load(Katty.literacy().avatar).into(binding.avatar)
        binding.opera.setOnClickListener {
            MessageDialog(this).run {
                // Read at click time, so the dialog reflects the latest saved profile.
                val signed = Katty.literacy().profile.isSigned
                setTitle(if (signed) "更新资料" else "申请签约")
                setMessage("您确定${if (signed) "更新资料" else "申请签约"}吗?")
                addButton("确定") { uploadProfile() }
                show()
            }
        }
    }

    override fun initData() {
        val user = Katty.userModelInstance
        val profile = user.blogger
        val liteuser = Katty.liteuser
        binding.uid.setText(liteuser.uid.toString())
        binding.nickname.setText(liteuser.nickname)
        val uib = user.identity
        binding.uib.setText(uib)
        binding.uibHint.setText(
            if (profile.hash != uib && profile.hash != "") "博主标识 (可更新)" else "博主标识"
        )
        val alias = user.nickname
        binding.alias.setText(alias)
        binding.aliasHint.setText(
            if (profile.nickname != alias && profile.nickname != "") "博主 (可更新)" else "博主"
        )
        val mail = user.mail
        binding.mail.setText(mail)
        binding.mailHint.setText(
            if (profile.mail != mail && profile.mail != "") "电子邮箱 (可更新)" else "电子邮箱"
        )
        val link = user.baseUrl
        binding.site.setText(link)
        binding.siteHint.setText(
            if (profile.site != link && profile.site != "") "独立博客 (可更新)" else "独立博客"
        )
        // The signed state picks both the section heading and whether the approval text comes from
        // the profile.
        if (profile.isSigned) {
            binding.hint.setText("更新资料")
            binding.approve.setText(profile.approveInfo)
        } else {
            binding.hint.setText("申请签约")
            binding.approve.setText("未签约")
        }
    }

    fun uploadProfile() {
        if (requesting) {
            Toaster.show("请求中...")
            return
        } else {
            // Set before the request is built; only onFinish clears it, so a request that never
            // finishes leaves uploads blocked.
            requesting = true
        }
        Katty.session.applyBlogger(object : RequestTask<Map<String, *>>(this@CirclerActivity) {

            override fun onSuccess(data: Map<String, *>) {
                // The server returns the updated profile under "data"; it is saved and redrawn
                // before the result dialog opens.
                Katty.literacy().save(KatType.toMap(data["data"]))
                initData()
                MessageDialog(self).apply {
                    setTitle(data["title", KatType.STRING])
                    setMessage(data["message", KatType.STRING])
                    addButton("知道了")
                }.show()
            }

            override fun onStart() {
                binding.loadingView.isRefreshing = true
            }

            override fun onFinish() {
                requesting = false
                binding.loadingView.isRefreshing = false
            }

            override fun buildParams(kathy: Kathy, vararg params: Any?): Array<Any?> = kathy.call(
                KatJsonBuilder().apply {
                    val user = Katty.userModelInstance
                    put("data", KatJsonBuilder().apply {
                        put("uid", user.uid)
                        put("uib", user.identity)
                        put("hash", user.hash)
                        put("mail", user.mail)
                        // The link field carries user.site, while site carries baseUrl, the value
                        // shown in the site field.
                        put("link", user.site)
                        put("site", user.baseUrl)
                        put("alias", user.nickname)
                    })
                }
            )
        }).execute()
    }

    fun loadBlog() {
        // Unlike uploadProfile, this has no requesting guard and no onStart, so only onFinish
        // touches the spinner.
        Katty.session.fetchBlogger(object : RequestTask<Map<String, *>>() {

            override fun onSuccess(blog: Map<String, *>) {
                // The whole response map is saved, not a "data" entry as in uploadProfile.
                Katty.literacy().save(blog)
                initData()
            }

            override fun onFinish() {
                binding.loadingView.isRefreshing = false
            }

            override fun buildParams(kathy: Kathy, vararg params: Any?): Array<Any?> = kathy.call(
                KatJsonBuilder().apply { put("hash", Katty.literacy().hash) }
            )
        }).execute()
    }
}
