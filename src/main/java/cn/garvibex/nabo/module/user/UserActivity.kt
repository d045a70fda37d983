/*
 * Shows the signed-in user's profile from Katty.liteuser and sends each card tap to a related
 * screen or dialog. initViews wires the listeners once, and initData fills the views from the
 * cached user. A pull-to-refresh reloads the user from the server, hands the response to
 * Katty.login and then calls initData again so the views show the new values. The deletion button
 * opens SuspendEntry and the mail card opens EmailEntry.
 */
package cn.garvibex.nabo.module.user

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.core.content.res.ResourcesCompat
import cn.garvibex.nabo.R
import cn.garvibex.nabo.actual.KatActivity
import cn.garvibex.nabo.databinding.ActivityKatorBinding
import cn.garvibex.nabo.entity.Arist
import cn.garvibex.nabo.katty.Katty
import cn.garvibex.nabo.module.arist.AristActivity
import cn.garvibex.nabo.module.circle.CirclerActivity
import com.bumptech.glide.Glide
import dialog.InfoDialog
import request.RequestTask
import util.ViewUtils

class UserActivity : KatActivity<ActivityKatorBinding>() {

    /**
     * Only wires listeners; the displayed values come from initData, which can run again later.
     */
    override fun initViews() {
        bindView(ActivityKatorBinding.inflate(layoutInflater))
        binding.apply {
            back.setOnClickListener(::onBackClick)
            koalaCard.setOnClickListener(::onAristClick)
            uidCard.setOnClickListener(::onUidClick)
            mailCard.setOnClickListener(::onEmailClick)
            destroy.setOnClickListener(::onSuspendClick)
            roleCard.setOnClickListener(::onCircleClick)
            ViewUtils.initStyle(refresh)
            refresh.setOnRefreshListener(::onRefresh)
        }
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    override fun initData() {
        // Reads every value from Katty.liteuser at call time, so calling it again after
        // Katty.login repaints all fields.
        binding.apply {
            val liteuser = Katty.liteuser
            Glide.with(self).load(liteuser.getAvatar()).into(avatar)
            nickname.text = liteuser.nickname
            role.text = liteuser.getRoles()
            uid.text = liteuser.uid.toString()
            mail.text = liteuser.getEmail()
            koala.text = Arist.getExpiryText()
            // The icon follows Katty.isArist(), while the label text comes from Arist.getExpiryText().
            koalaIcon.setImageDrawable(ResourcesCompat.getDrawable(self.resources,
                if (Katty.isArist()) R.drawable.ic_v4_arist_on else R.drawable.ic_v4_arist_off, null))
        }
    }

    private fun onBackClick(view: View) {
        onBackPressed()
    }

    private fun onAristClick(view: View) {
        AristActivity.launch(self)
    }

    private fun onUidClick(view: View) {
        InfoDialog(self).show()
    }

    private fun onEmailClick(view: View) {
        EmailEntry(self).show()
    }

    private fun onSuspendClick(view: View) {
        SuspendEntry(self).show()
    }

    private fun onCircleClick(view: View) {
        // Tapping the circle card does nothing unless Katty.config.featureSwitch() returns true.
        if (Katty.config.featureSwitch()) {
            CirclerActivity.start(self)
        }
    }

    private fun onRefresh() {
        Katty.session.refreshUser(object : RequestTask<Map<String, Any?>>() {

            // Order matters here: initData reads only Katty.liteuser, so the response reaches the
            // screen only because Katty.login runs first.
            override fun onSuccess(response: Map<String, Any?>) {
                Katty.login(response)
                initData()
            }

            // The spinner is stopped in onFinish rather than onSuccess, so it also stops when the
            // refresh fails.
            override fun onFinish() {
                binding.refresh.isRefreshing = false
            }
        }).execute()
    }

    companion object {

        /**
         * Starts the profile screen from any activity with no extras, because all the data it
         * shows is read from Katty.
         */
        fun start(activity: Activity) {
            val intent = Intent(activity, UserActivity::class.java)
            activity.startActivity(intent)
        }
    }
}
