package cn.garvibex.nabo

import android.content.Intent
import android.view.View
import base.BindingDialog
import cn.garvibex.nabo.actual.KatActivity
import cn.garvibex.nabo.databinding.ActivityStartBinding
import cn.garvibex.nabo.databinding.DialogPolicyBinding
import cn.garvibex.nabo.entry.MainActivity
import cn.garvibex.nabo.katty.Katty
import cn.garvibex.nabo.module.biometric.Biometric
import cn.garvibex.nabo.module.login.LoginActivity
import com.tencent.tauth.IUiListener
import com.tencent.tauth.UiError
import dialog.ClauseDialog
import dialog.PolicyDialog
import org.json.JSONObject
import request.RequestTask
import toast.Toaster

/**
 * 启动页: consent, QQ sign-in and the lite account, then the route that Literacy.loginState gives.
 */
class StartActivity : KatActivity<ActivityStartBinding>() {

    /**
     * The biometric gate runs here, in route(), not as the finishing check of the other screens.
     */
    override fun checkBiometric() {}

    override fun initViews() {
        bindView(ActivityStartBinding.inflate(layoutInflater))
        binding.login.setOnClickListener {
            if (applied) signIn() else showPolicy()
        }
        binding.policy.setOnClickListener { PolicyDialog(self).show() }
        binding.clause.setOnClickListener { ClauseDialog(self).show() }
    }

    override fun initData() {
        Katty.tencent(this)
        Katty.literacy()
        applied = Katty.restoreApply()
        if (applied) route() else showPolicy()
    }

    private var applied = false

    private fun loading(busy: Boolean) {
        binding.loading.setRefreshing(busy)
        binding.login.visibility = if (busy) View.GONE else View.VISIBLE
    }

    private fun showPolicy() {
        object : BindingDialog<DialogPolicyBinding>(self) {
            override fun initViews() {
                bindView(DialogPolicyBinding.inflate(layoutInflater))
                setCancelable(false)
                binding.policy.setOnClickListener { PolicyDialog(self).show() }
                binding.clause.setOnClickListener { ClauseDialog(self).show() }
                binding.describe.text = "使用南博前，请阅读并同意《用户协议》与《隐私政策》。同意后南博才会启用QQ登录、云端账号与消息推送。"
                binding.agree.setOnClickListener {
                    dismiss()
                    Katty.apply()
                    applied = true
                    route()
                }
                binding.refuse.setOnClickListener {
                    dismiss()
                    loading(false)
                }
            }
        }.show()
    }

    /**
     * 0: stays on the sign-in button; 1: the blog login; 2: the main screen.
     */
    private fun route() {
        val state = Katty.literacy().loginState
        if (state == 0) {
            loading(false)
            return
        }
        loading(true)
        Biometric.create(this).audit {
            startActivity(Intent(this, if (state == 1) LoginActivity::class.java else MainActivity::class.java))
            finish()
        }
    }

    private fun signIn() {
        loading(true)
        Katty.tencent(this).login(this, "all", object : IUiListener {
            override fun onComplete(response: Any?) {
                val json = response as JSONObject
                Katty.login(json.optString("openid"), json.optString("access_token"), json.optString("uin"))
                liteLogin()
            }

            override fun onError(error: UiError) {
                Toaster.show(error.errorMessage)
                loading(false)
            }

            override fun onCancel() = loading(false)

            override fun onWarning(code: Int) {}
        })
    }

    private fun liteLogin() {
        Katty.session.liteLogin(object : RequestTask<Map<String, Any?>>(self) {
            override fun onSuccess(response: Map<String, Any?>) {
                Katty.login(response)
                Katty.literacy().touch()
                route()
            }

            override fun onError(e: Exception) {
                super.onError(e)
                loading(false)
            }
        }).execute()
    }
}
