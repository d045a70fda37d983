/*
 * Shows the stored push messages in a list and offers actions on them through prompt dialogs.
 * initViews binds the layout and the back and more buttons, then initData builds a MessageAdapter
 * over PushMessage.getAll(). The more menu leads either to clearing every stored message, which
 * empties both the store and the adapter, or to keyTask, which requests a push key and offers to
 * copy it. MessageDialog calls removeMessage after deleting a message so the list drops that row.
 */
package cn.garvibex.nabo.module.message

import android.app.Activity
import android.content.Intent
import cn.garvibex.nabo.actual.KatActivity
import cn.garvibex.nabo.databinding.ActivityMessageBinding
import cn.garvibex.nabo.katty.Katty
import model.PushMessage
import dialog.MessageDialog as PromptDialog
import request.Kathy
import request.RequestTask
import toast.Toaster
import util.ClipboardUtil

class MessageActivity : KatActivity<ActivityMessageBinding>() {

    /**
     * Set in initData; the clear action in onClickMore and removeMessage both read it, so calling
     * them before initData throws UninitializedPropertyAccessException.
     */
    lateinit var adapter: MessageAdapter

    companion object {

        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, MessageActivity::class.java))
        }
    }

    override fun initViews() {
        super.bindView(ActivityMessageBinding.inflate(layoutInflater))
        binding.let {
            it.back.setOnClickListener {
                onBackPressed()
            }
            it.moreBtn.setOnClickListener {
                onClickMore()
            }
        }
    }

    override fun initData() {
        // Reads binding.recyclerView, so the layout must already have been bound by initViews.
        adapter = MessageAdapter(this).also { adapter ->
            adapter.attachRecyclerView(binding.recyclerView)
            adapter.replaceData(PushMessage.getAll())
        }
    }

    fun keyTask() {
        Katty.session.pushKey(object : RequestTask<Map<String, Any>>(self) {
            override fun onStart() {
                super.onStart()
                Toaster.show("正在获取密匙")
            }

            override fun buildParams(kathy: Kathy, vararg params: Any?): Array<out Any?> {
                // Requests the push key. The result map is read for "message" and "key" in
                // onSuccess.
                return kathy.call(0)
            }

            override fun onSuccess(data: Map<String, Any>) {
                super.onSuccess(data)
                val dialog = PromptDialog(self)
                dialog.setTitle("推送密匙")
                // The nullable cast lets a missing "message" entry pass as null, while a value
                // that is not a String would throw ClassCastException.
                dialog.setMessage(data["message"] as String?)
                dialog.addButton("复制密匙") {
                    // Copies only when the map has a "key" entry; otherwise the button does
                    // nothing.
                    data["key"]?.also { copy -> ClipboardUtil.copyText(self, copy as String) }
                }
                dialog.show()
            }
        }).execute()
    }

    fun onClickMore() {
        PromptDialog(self).also {
            it.setTitle("消息推送")
            it.addButton("清空消息") {
                PromptDialog(self).also { dialog ->
                    dialog.setTitle("清空消息")
                    dialog.setMessage("您确定清空所有的消息吗?")
                    dialog.addButton("确定") {
                        // Clears the stored messages first and the adapter after, so the store and
                        // the list end up empty together.
                        PushMessage.clearAll()
                        Toaster.show("清理成功")
                        adapter.clearItems()
                    }
                    dialog.show()
                }
            }
            // Reuses addButton, so whether this replaces the clear option depends on how
            // PromptDialog handles a second call.
            it.addButton("接口调用") {
                PromptDialog(self).also { dialog ->
                    dialog.setTitle("接口调用")
                    dialog.setMessage(
                        " - 使用者可以调用接口给自己推送消息\n - 注意，随着推送系统升级，密匙会有变化，到时候需重新获取最新密匙"
                    )
                    dialog.addButton("获取密匙") {
                        keyTask()
                    }
                    dialog.show()
                }
            }
            it.show()
        }
    }

    fun removeMessage(position: Int) {
        adapter.removeItem(position)
    }
}
