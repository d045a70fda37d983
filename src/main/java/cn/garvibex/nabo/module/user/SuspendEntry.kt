/*
 * Shows an account-deletion dialog and runs a two-step request flow through Katty.session.suspend.
 * The confirm button first runs applyTask. If the reply carries a true dispose flag, the dialog
 * switches to verify mode, where onVerify collects an emailed code and verifyTask sends it with
 * the same uid signature. Either final outcome signs the user out and offers a restart into
 * StartActivity on a cleared task. Both request tasks and the input dialog share the fields
 * submitting, disposed and attempts, and updateButtons must run after show so the confirm button
 * gets a listener.
 */
package cn.garvibex.nabo.module.user

import json.KatJsonBuilder
import json.KatType
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.view.View
import base.BindingDialog
import dialog.InputDialog
import cn.garvibex.nabo.StartActivity
import cn.garvibex.nabo.databinding.DialogKatSuspendBinding
import cn.garvibex.nabo.katty.Katty
import dialog.MessageDialog
import extension.get
import limiter.RateLimiter
import markdown.RendererFactory
import request.Kathy
import request.RequestTask
import toast.Toaster

/**
 * Open this dialog through show, because that is where the confirm button gets its click listener;
 * initViews wires only the close button.
 */
class SuspendEntry(val activity: Activity) : BindingDialog<DialogKatSuspendBinding>(activity) {

    /**
     * Set to true only when the apply request answers with dispose true; after that the confirm
     * button verifies instead of applying.
     */
    var disposed = false
    /**
     * Counts verify submissions that passed the length and busy checks. It is never reset, so the
     * limit covers the whole life of this dialog.
     */
    var attempts = 0
    /**
     * True between a request task's onStart and onFinish; handleAction and the verify button read
     * it to avoid overlapping requests.
     */
    var submitting = false

    init {
        RendererFactory.create(activity).setMarkdown(binding.describe, """
            账户被注销后, 如下信息将被清空, 无法找回
            
             - [x] 您的南博号
             - [x] 您的南博账号相关信息
             - [x] 您的南博会员及其交易记录
            
            
            
            账号注销需满足以下条件
             - [x] 账号是您本人拥有并处于安全状态
             - [x] 账号若签约了小圈子需先解除签约
             - [x] 账号若绑定邮箱则申请后需要输入验证码核对身份
            
            
            
            **确认注销后, 您的账户及其相关信息将在七天后全部自动销毁, 期间您无法使用该账户**
        """.trimIndent())
    }

    override fun initViews() {
        bindView(DialogKatSuspendBinding.inflate(layoutInflater))
        binding.close.setOnClickListener(::onDismissClick)
    }

    fun onDismissClick(view: View) {
        dismiss()
    }

    fun onApplyClick(view: View) {
        handleAction()
    }

    fun onVerifyClick(view: View) {
        onVerify()
    }

    /**
     * When idle it starts a new apply request. While a request is marked as running, it shows the
     * mail reminder only in verify mode and otherwise does nothing.
     */
    fun handleAction() {
        if (!submitting) {
            applyTask()
        } else if (disposed) {
            MessageDialog(activity).apply {
                setTitle("温馨提示")
                setMessage("已发送验证邮件, 请从邮件获取验证进行验证")
                show()
            }
        }
    }

    /**
     * Called from show and after a dispose reply, so the label and the listener always match the
     * current disposed value.
     */
    @SuppressLint("SetTextI18n")
    fun updateButtons() {
        binding.apply {
            if (disposed) {
                prompt.text = "立即验证"
                confirm.setOnClickListener(::onVerifyClick)
            } else {
                prompt.text = "确认注销"
                confirm.setOnClickListener(::onApplyClick)
            }
        }
    }

    fun applyTask() {
        Katty.session.suspend(object : RequestTask<Map<String, Any?>>(activity) {

            override fun buildParams(kathy: Kathy, vararg params: Any?): Array<Any?> {
                // Katty.gaOf derives the signature from the current user's uid, and it is the only
                // parameter of the apply call.
                val signer = Katty.gaOf(Katty.liteuser.uid.toString())
                return kathy.call(KatJsonBuilder().apply {
                    put("sign", signer)
                })
            }

            override fun onSuccess(data: Map<String, Any?>) {
                MessageDialog(activity).apply {
                    setTitle(data["title", KatType.STRING])
                    setMessage(data["message", KatType.STRING])
                    setCancelable(false)
                    // With dispose true the user stays signed in and is steered to code entry.
                    // Otherwise the account is signed out at once and only a restart is offered.
                    if (data["dispose", KatType.BOOLEAN]) {
                        disposed = true
                        updateButtons()
                        addButton("立即验证") {
                            onVerify()
                        }
                    } else {
                        Katty.signOut(activity)
                        addButton("重启应用") {
                            // NEW_TASK together with CLEAR_TASK drops the current back stack, so
                            // the app restarts from StartActivity with no signed-out screens
                            // behind it.
                            activity.startActivity(Intent(activity, StartActivity::class.java).apply {
                                flags = Intent.FLAG_ACTIVITY_NEW_TASK or
                                        Intent.FLAG_ACTIVITY_CLEAR_TASK
                            })
                        }
                    }
                    show()
                }
            }

            // submitting and the loading spinner are raised together here and cleared together in
            // onFinish, so the busy checks always match what the user sees.
            override fun onStart() {
                submitting = true
                binding.loading.isRefreshing = true
            }

            override fun onFinish() {
                submitting = false
                binding.loading.isRefreshing = false
            }
        }).execute()
    }

    fun verifyTask(code: String) {
        Katty.session.suspend(object : RequestTask<Map<String, Any?>>(activity) {

            // Uses the same uid signature as applyTask, sent together with the code the user
            // typed.
            override fun buildParams(kathy: Kathy, vararg params: Any?): Array<Any?> {
                val signer = Katty.gaOf(Katty.liteuser.uid.toString())
                return kathy.call(KatJsonBuilder().apply {
                    put("code", code)
                    put("sign", signer)
                })
            }

            override fun onSuccess(data: Map<String, Any?>) {
                // Sign-out happens before the dialog appears, so the session is already gone
                // however the user leaves this non-cancelable dialog.
                Katty.signOut(activity)
                MessageDialog(activity).apply {
                    setTitle(data["title", KatType.STRING])
                    setMessage(data["message", KatType.STRING])
                    setCancelable(false)
                    addButton("重启应用") {
                        activity.startActivity(Intent(activity, StartActivity::class.java).apply {
                            flags = Intent.FLAG_ACTIVITY_NEW_TASK or
                                    Intent.FLAG_ACTIVITY_CLEAR_TASK
                        })
                    }
                    show()
                }
            }

            override fun onStart() {
                submitting = true
                binding.loading.isRefreshing = true
            }

            override fun onFinish() {
                submitting = false
                binding.loading.isRefreshing = false
            }
        }).execute()
    }

    fun onVerify() {
        InputDialog(activity).apply {
            setTitle("验证身份")
            setCancelable(true)
            setMessage("""
                您需要点击我们发送给您的邮件, 并且输入邮件里的验证码, 然后点击立即验证
                 - 如果未收到我们发送的验证链接, 那么请点击重发邮件
            """.trimIndent())
            // The checks run in order: a code shorter than six characters first, then a running
            // request, then the attempt limit. Because attempts++ compares the old value, presses
            // made while attempts is 0 through 3 reach verifyTask, and the fifth qualifying press
            // (attempts 4) is refused.
            setPositive("立即验证") { code ->
                if (code.length < 6) {
                    Toaster.show("请输入验证码")
                    false
                } else if (submitting) {
                    Toaster.show("点击太快啦")
                    true
                } else if (attempts++ > 3) {
                    Toaster.show("操作频繁")
                    true
                } else {
                    verifyTask(code)
                    true
                }
            }
            // Resending clears submitting before calling handleAction, so a new apply request
            // starts even if one is still marked as running. RateLimiter.allow gates this under
            // the key lite.user.destroy with a 60 000 ms window.
            setNegative("重发邮件") {
                if (RateLimiter.allow("lite.user.destroy", 60_000L)) {
                    submitting = false
                    handleAction()
                } else {
                    Toaster.show("操作频繁")
                }
            }
            show()
        }
    }

    /**
     * updateButtons runs after super.show, so the confirm button is wired every time the dialog is
     * displayed.
     */
    override fun show() {
        super.show()
        updateButtons()
    }
}
