/*
 * Shows the signed-in user's profile and activity statistics. initData fills the views from
 * Katty.userModelInstance and Katty.literacy() and then starts a cached stats request.
 * Pull-to-refresh runs a user reload, whose success calls initData again, and a stats request that
 * calls refresh() instead of cache(). Both requests are built unexecuted by loadUser and
 * loadStats, so each caller chooses when to run them.
 */
package cn.garvibex.nabo.module.envoy

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import cn.garvibex.nabo.actual.KatActivity
import cn.garvibex.nabo.databinding.ActivityUserBinding
import cn.garvibex.nabo.katty.Katty
import cn.garvibex.nabo.model.UserModel
import cn.garvibex.nabo.module.avatar.Avatar
import member.UserRequest
import request.KatRequest
import service.KathyService
import stat.StatFormatter
import util.ViewUtils
import util.toRelativeTime

class UserActivity : KatActivity<ActivityUserBinding>() {

    /**
     * Reassigned on every initData, so after a user reload the fields come from the current
     * Katty.userModelInstance.
     */
    lateinit var user: UserModel

    override fun initViews() {
        super.bindView(ActivityUserBinding.inflate(layoutInflater))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        ViewUtils.initStyle(binding.refresh)
        binding.refresh.setOnRefreshListener {
            loadUser().execute()
            // Both requests run in parallel, and either one's onFinish or onError can clear the
            // indicator while the other is still running.
            loadStats().refresh().execute()
        }
    }

    override fun initData() {
        // initData also runs after every successful user reload, so each reload starts another
        // cached stats request.
        user = Katty.userModelInstance

        with(binding) {
            Avatar(self).withAvatar(Katty.literacy().mailAvatar, avatar)
            name.text = Katty.literacy().name
            // A blank mail shows placeholder text, and the nickname below is handled the same way.
            mail.text = Katty.literacy().mail.let {
                if (it.isBlank()) "无邮箱" else it
            }
            nickname.text = Katty.literacy().nickname.let {
                if (it.isBlank()) "无名" else it
            }
            group.text = user.role
            // The "logged" field displays the model's modified time, not a separate login
            // timestamp.
            logged.text = user.modified.toRelativeTime()
            touched.text = user.touched.toRelativeTime()
            created.text = user.created.toRelativeTime()
        }
        loadStats().cache().execute()
    }

    /**
     * Returns the request without executing it, and a successful load re-renders the screen
     * through initData.
     */
    fun loadUser(): KatRequest<*> {
        return Katty.client.user(object : UserRequest(self) {
            override fun onSuccess(data: Map<String, Any?>) {
                super.onSuccess(data)
                initData()
            }

            override fun onStart() {
                binding.refresh.isRefreshing = true
            }

            override fun onFinish() {
                binding.refresh.isRefreshing = false
            }
        })
    }

    fun loadStats(): KatRequest<*> {
        return Katty.client.stat(object : KatRequest<Map<String, Any?>>(self) {
            override fun buildParams(kathy: KathyService, vararg params: Any?) = kathy.call(0)

            override fun onSuccess(map: Map<String, Any?>) {
                // Only the summary text is updated, and other views are left as initData set them.
                binding.creative.text = StatFormatter(map).summary()
            }

            // Only errors clear the indicator here; a successful stats load leaves it to the user
            // request's onFinish.
            override fun onError(e: Exception) {
                binding.refresh.isRefreshing = false
            }
        }).apply {
            // 60 * 60 * 1000 = 3,600,000 ms, which is one hour, set on every request this method
            // builds.
            cacheFor(60 * 60 * 1000L)
        }
    }

    /**
     * Opens this screen from any activity with a plain explicit intent and no extras.
     */
    companion object Launcher {
        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, UserActivity::class.java))
        }
    }
}
