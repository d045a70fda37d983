/*
 * Binds an email address to the current user and verifies it with a 12-character code.
 * refreshBindState picks the confirm button's label and handler from Katty.liteuser: no address
 * leads to onEnter, a verified one leads to onEnter for an update, and an unverified one leads to
 * onVerify. onEnter collects an address and calls requestBindCode, whose success redraws the state
 * and opens onVerify, and onVerify sends the code through submitVerifyCode. Both requests switch
 * the shared requesting flag and the loading indicator in onStart and onFinish, and that flag is
 * what blocks repeated submissions.
 */
package cn.garvibex.nabo.module.user

import android.annotation.SuppressLint
import android.app.Activity
import android.view.View
import base.BindingDialog
import dialog.InputDialog
import cn.garvibex.nabo.databinding.DialogKatMailBinding
import cn.garvibex.nabo.katty.Katty
import cn.garvibex.nabo.utils.showMapAlert
import dialog.MessageDialog
import limiter.RateLimiter
import request.Kathy
import request.RequestTask
import text.StringUtils
import toast.Toaster

class EmailEntry(val activity: Activity) : BindingDialog<DialogKatMailBinding>(activity) {

    /**
     * Counts verification submissions that reach the limit check for the life of this dialog;
     * nothing shown resets it.
     */
    var verifyAttempts = 0
    var requesting = false
    /**
     * Prefills the address input and is replaced only when a valid address is submitted while no
     * request is running.
     */
    var mail = Katty.liteuser.mail


    override fun initViews() {
        bindView(DialogKatMailBinding.inflate(layoutInflater))

        binding.close.setOnClickListener(::onCancelClick)
    }

    private fun onCancelClick(view: View) {
        dismiss()
    }

    private fun onBindClick(view: View) {
        onEnter()
    }

    private fun onUpdateClick(view: View) {
        onEnter()
    }

    private fun onVerifyClick(view: View) {
        onVerify()
    }

    fun requestBindCode(mail: String) {
        Katty.session.bindMail(object : RequestTask<Map<String, Any?>>(activity) {
            override fun buildParams(kathy: Kathy, vararg params: Any?) = kathy.call(HashMap<String, Any>().apply {
                put("mail", mail)
                put("sign", Katty.gaOf(mail))
            })

            override fun onSuccess(data: Map<String, Any?>) {
                // A returned user string replaces the logged-in user before the redraw, so the
                // button reflects the new mail state, and the code prompt opens at once.
                data["user"]?.let { updateUser(it as String) }
                refreshBindState()
                onVerify()
            }

            override fun onStart() {
                binding.loading.isRefreshing = true
                requesting = true
            }

            override fun onFinish() {
                binding.loading.isRefreshing = false
                requesting = false
            }
        }).execute()
    }

    fun onEnter() {
        // While a request is running, a notice is shown instead of a second address prompt.
        if (requesting) {
            MessageDialog(activity).setTitle("温馨提示").setMessage("已发送验证邮件, 请从邮件获取验证进行验证").show()
            return
        }

        InputDialog(activity).run {
            setTitle("绑定邮箱")
            setText(mail)
            setMessage("请输入您的电子邮箱, 同时确保该电子邮箱是真实有效的\n - 我们会发送一封邮件至您的邮箱, 您需要输入12位验证码进行验证")
            setPositive("立即绑定") {
                // Valid addresses yield true whether or not a request is started, and invalid ones
                // yield false.
                if (StringUtils.isEmail(it)) {
                    if (requesting) {
                        Toaster.show("已在请求中")
                    } else {
                        mail = it
                        requestBindCode(it)
                    }
                    true
                } else {
                    Toaster.show("非法邮箱")
                    false
                }
            }
            show()
        }

    }

    @SuppressLint("SetTextI18n")
    fun refreshBindState() {
        val user = Katty.liteuser
        when {
            // Order of checks matters: a blank mail is tested before verified, so a user with no
            // address always gets the bind prompt and binding.mail is left unchanged.
            user.mail.isBlank() -> {
                binding.prompt.text = "立即绑定"
                binding.confirm.setOnClickListener(::onBindClick)
            }

            user.verified -> {
                binding.mail.text = user.mail
                binding.prompt.text = "更新邮箱"
                binding.confirm.setOnClickListener(::onUpdateClick)
            }

            else -> {
                binding.mail.text = "待验证: ${user.mail}"
                binding.prompt.text = "立即验证"
                binding.confirm.setOnClickListener(::onVerifyClick)
            }
        }
    }

    /**
     * Redraws after super.show so the button matches the current user every time the dialog
     * appears.
     */
    override fun show() {
        super.show()
        refreshBindState()
    }

    fun onVerify() {
        InputDialog(activity).run {
            setTitle("验证邮箱")
            setMessage("您需要点击我们发送给您的邮件, 并且输入邮件里的12位验证码, 然后点击立即验证\n - 如果未收到我们发送的验证链接, 那么请点击重发邮件")
            setPositive("立即验证") {
                // Branches are tried in order, so only a 12-character code entered while idle
                // reaches the counter. The counter reads 0, 1, 2 and 3 for the first four such
                // codes and 4 on the fifth.
                when {
                    it.length != 12 -> {
                        Toaster.show("请输入验证码")
                        return@setPositive false
                    }
                    requesting -> Toaster.show("点击太快啦")
                    // submissions after the fourth are refused
                    verifyAttempts++ > 3 -> Toaster.show("操作频繁")
                    else -> submitVerifyCode(it)
                }
                true
            }
            setNegative("重新绑定") {
                // Throttled through RateLimiter under the key lite.user.bind with a window of 60 *
                // 1000L, which is 60000 ms.
                val throttle = RateLimiter.allow("lite.user.bind", 60 * 1000L)
                if (throttle) {
                    // Clearing requesting is what lets onEnter open the address prompt instead of
                    // its already-sent notice.
                    requesting = false
                    onEnter()
                } else {
                    Toaster.show("操作频繁")
                }
            }
            show()
        }
    }

    fun submitVerifyCode(code: String) {
        Katty.session.verifyMail(object : RequestTask<Map<String, Any?>>(activity) {
            override fun buildParams(kathy: Kathy, vararg params: Any?) = kathy.call(HashMap<String, Any>().apply {
                put("code", code)
            })

            override fun onSuccess(data: Map<String, Any?>) {
                data["user"]?.let { updateUser(it as String) }
                refreshBindState()
                // After a successful check, the whole response map is shown to the user through
                // showMapAlert.
                showMapAlert(activity, data)
            }

            override fun onStart() {
                super.onStart()
                binding.loading.isRefreshing = true
                requesting = true
            }

            override fun onFinish() {
                binding.loading.isRefreshing = false
                requesting = false
            }
        }).execute()
    }

    private fun updateUser(user: String) {
        // Katty.login receives a fresh map after Katty.c has been called with that map and the
        // returned user string.
        Katty.login(HashMap<String, Any>().also { Katty.c(it, user) })
    }
}
