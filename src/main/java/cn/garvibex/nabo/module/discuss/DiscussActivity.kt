/*
 * Shows a server-side list of comments, filtered by status and attach (and by note id when sig is
 * 1), and lets the user re-mark, delete or reply to a selected comment. Intent extras are read
 * into fields, and initList then builds the adapter and runs the first query. Selecting a row
 * through showDiscuss stores the comment and its adapter position in discuss and position, and
 * swaps the info card for the manage panel. Every request reads these shared fields when it is
 * built, and its onFinish calls removeDiscuss or clears discuss, so a finished action always drops
 * the selection.
 */
package cn.garvibex.nabo.module.discuss

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import json.KatJsonBuilder
import dialog.MessageDialog
import cn.garvibex.nabo.actual.KatActivity
import cn.garvibex.nabo.actual.KatAdapter
import cn.garvibex.nabo.databinding.ActivityDiscussBinding
import cn.garvibex.nabo.katty.Katty
import cn.garvibex.nabo.model.DiscussModel
import cn.garvibex.nabo.model.MediaModel
import cn.garvibex.nabo.module.avatar.Avatar
import cn.garvibex.nabo.module.picker.model.Graphic
import cn.garvibex.nabo.module.portray.Portray
import cn.garvibex.nabo.module.store.Stockpile
import com.huawei.hms.ml.scan.HmsScan
import markdown.RendererFactory
import upload.Sentry
import picker.Picker
import toast.Toaster
import service.KathyService
import request.KatRequest
import util.KeyboardUtil
import io.noties.markwon.Markwon

class DiscussActivity : KatActivity<ActivityDiscussBinding>() {

    /**
     * Status filter sent with every list query; it is null when the intent carries no "status"
     * extra, and reloadWithStatus replaces it.
     */
    var status: String? = null
    /**
     * The selected comment, and the target of re-marking, deleting and replying; null means
     * nothing is selected.
     */
    var discuss: DiscussModel? = null
    /**
     * When 1, the page shows a single note's comments: the list query includes nid, and the kit
     * button starts a new comment instead of refreshing.
     */
    var sig: Int = 0
    /**
     * Note id from the intent; 0 when absent, which is what start passes.
     */
    var nid: Int = 0
    /**
     * initData overwrites this default with orEmpty, so a missing "attach" extra gives an empty
     * string, not "post".
     */
    var attach: String = "post"
    /**
     * Adapter position of the selected row; reset to RecyclerView.NO_POSITION by removeDiscuss.
     */
    var position: Int = 0

    /**
     * Pictures that Stockpile.show chose to hold back; while the list is non-empty, sending goes
     * through Stockpile.uploadOf instead of the reply dialog.
     */
    val graphics: ArrayList<Graphic> = ArrayList()
    /**
     * True while the manage panel replaces the info card; this decides how showDiscuss treats the
     * next selection.
     */
    var composing: Boolean = false
    /**
     * True while the reply input (feedback) is visible instead of the action bar (opera).
     */
    var replying: Boolean = false

    lateinit var markwon: Markwon
    lateinit var gravatar: Avatar
    lateinit var portray: Portray

    lateinit var adapter: DiscussAdapter

    override fun initViews() {
        bindView(ActivityDiscussBinding.inflate(layoutInflater))
        binding.publicBtn.setOnClickListener { onOpenClick(it) }
        binding.auditBtn.setOnClickListener { onCloseClick(it) }
        binding.concealBtn.setOnClickListener { onSpamClick(it) }
        binding.markPublicBtn.setOnClickListener { onRemarkOpenClick(it) }
        binding.markAuditBtn.setOnClickListener { onRemarkCloseClick(it) }
        binding.markSpamBtn.setOnClickListener { onRemarkSpamClick(it) }
        binding.back.setOnClickListener { onBackClick(it) }
        binding.replyBtn.setOnClickListener { onReplyClick(it) }
        binding.deleteBtn.setOnClickListener { onDeleteClick(it) }
        binding.send.setOnClickListener { onSendClick(binding, it) }
    }

    override fun initData() {
        intent.run {
            nid = getIntExtra("nid", 0)
            sig = getIntExtra("sig", 0)
            status = getStringExtra("status")
            attach = getStringExtra("attach").orEmpty()
        }
        // Title and kit button depend on sig: note pages add comments directly, other pages only
        // refresh.
        if (sig == 1) {
            binding.title.setText("笔记评论")
            binding.kitText.setText("评论")
            binding.kitBtn.setOnClickListener { onNoteOpenClick(binding, it) }
        } else {
            binding.kitText.setText("刷新")
            binding.kitBtn.setOnClickListener { onRefreshClick(it) }
        }
        gravatar = Avatar(self)
        markwon = RendererFactory.create(self)
        portray = Portray(self, markwon, binding.operaView, binding.spreadView, binding.reply)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs after super.onCreate, so the binding and the fields read by listRequest are already
        // set when the first query is built.
        initList()
    }

    fun initList() {
        adapter = DiscussAdapter(this).also {
            it.pageSize = Katty.config.commentPageSize()
            it.attachRecyclerView(binding.recyclerView)
            it.attachScrollListener(object : KatAdapter.OnScrollListener() {
                override fun onLoadMore() {
                    // loadMore() marks the new request as a load-more, so its offset becomes the
                    // adapter's current load count.
                    listRequest.loadMore().execute()
                }
            })
        }
        // The first query is not a load-more, so it starts at offset 0.
        listRequest.execute()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 1001 brings several picked graphics, 1002 a single picture, 1003 a scanner result; an
        // absent result returns early.
        when (requestCode) {
            1001 -> {
                val choices = Picker.obtain(data) ?: return
                portray.insertGraphics(choices)
                // The callback's flag decides the timing: true keeps the graphics until send,
                // false uploads them at once through a new Sentry.
                Stockpile.show(self, choices) {
                    if (it) {
                        graphics.addAll(choices)
                    } else {
                        uploadClient.uploadAll(portray, choices)
                    }
                }
            }
            1002 -> {
                val picture = Picker.obtain(data) ?: return
                portray.uploadImage(binding.loading, picture)
            }
            1003 -> {
                val result = data?.getParcelableExtra<HmsScan>("SCAN_RESULT") ?: return
                portray.insertScanResult(result)
            }
            else -> System.err.println("error match")
        }
    }

    fun reloadWithStatus(status: String?) {
        this.status = status
        // The list is cleared and paging re-enabled, so rows of the old status do not mix with the
        // new query's first page.
        adapter.hasMore = true
        adapter.clearItems()
        listRequest.execute()
    }

    /**
     * This is a getter, so every access builds a new request from the current status, attach and
     * nid. Changing the filter and then calling execute therefore queries with the new values.
     */
    val listRequest: KatRequest<*>
        get() = Katty.client.discusses(object : KatRequest<List<DiscussModel>>(self) {
            override fun buildParams(kathy: KathyService, vararg params: Any?): Array<out Any?> {
                return kathy.call(KatJsonBuilder().also { param ->
                    if (sig == 1) {
                        param.put("nid", nid)
                    }
                    param.put("attach", attach)
                    param.put("status", status)
                    param.put("length", adapter.pageSize)
                    // If getLoadCount() returns 40 with a page size of 20, the next page asks for
                    // 20 rows from offset 40; a fresh query always uses 0.
                    param.put("offset", if (loadMore) adapter.getLoadCount() else 0)
                })
            }

            override fun onSuccess(response: List<DiscussModel>) {
                adapter.setData(response, loadMore)
            }

            override fun onStart() {
                // Scroll-triggered loading stays off while a request runs, so a fast scroll cannot
                // queue overlapping pages; onFinish turns it back on.
                adapter.loadMoreEnabled = false
                binding.loading.isRefreshing = true
            }

            override fun onFinish() {
                adapter.loadMoreEnabled = true
                binding.loading.isRefreshing = false
            }
        })

    val uploadClient: Sentry
        get() = object : Sentry(this@DiscussActivity) {
            override fun onStart() {
                Toaster.show("正在上传图片")
            }

            override fun onUploaded(explore: String, media: MediaModel) {
                // Swaps the placeholder identified by explore in the editor for the uploaded
                // media.
                portray.replaceWithMedia(explore, media)
            }
        }

    fun openReplyInput() {
        replying = true
        binding.opera.visibility = View.GONE
        binding.feedback.visibility = View.VISIBLE
        // Keyboard is opened on the reply field that Portray was given in initData.
        KeyboardUtil.showKeyboard(binding.reply)
    }

    private fun removeReply() {
        replying = false
        binding.opera.visibility = View.VISIBLE
        binding.feedback.visibility = View.GONE
        KeyboardUtil.hideKeyboard(self)
    }

    private fun loadTarget(model: DiscussModel?) {
        if (model == null) return
        gravatar.withMail(model.mail, binding.avatar)
        // Example: a 40-character message shows its first 32 characters plus "…"; one of exactly
        // 32 is shown whole.
        binding.message.text = if (model.message.length > 32) model.message.take(32) + "…" else model.message
    }

    /** 确认后重新标记当前选中评论的状态 **/
    fun confirmRemark(remark: String) {
        val model = discuss
        if (model == null) {
            Toaster.show("未找到标记对象")
            return
        }
        // Re-marking to the comment's current status is refused before any dialog or request.
        if (remark == model.status) {
            Toaster.show("评论已为此状态,无需重标记")
            return
        }
        MessageDialog(this).also {
            it.setTitle("标记确认")
            it.setMessage("确定将这条评论重新标记该状态吗?")
            it.addButton("立即标记") { sendRemark(remark) }
        }.show()
    }

    fun sendRemark(remark: String) {
        val model = discuss ?: return
        // Position is copied now, so the row that is removed is the one selected when the request
        // began, even if the selection changes later.
        val position = position
        Katty.client.markDiscuss(object : KatRequest<Boolean>(self) {
            override fun buildParams(kathy: KathyService, vararg params: Any?): Array<out Any?> {
                return kathy.call(KatJsonBuilder().also { param ->
                    param.put("did", model.did)
                    param.put("status", remark)
                    param.put("attach", attach)
                })
            }

            override fun onSuccess(response: Boolean) {
                if (response) {
                    // On success the row leaves the current list; a false response leaves it in
                    // place.
                    adapter.removeItem(position)
                    Toaster.show("重标记成功")
                } else {
                    Toaster.show("重标记失败")
                }
            }

            override fun onStart() {
                Toaster.show("正在请求")
            }

            override fun onFinish() {
                // Runs on success and failure alike, so the selection and manage panel are always
                // closed afterwards.
                removeDiscuss()
            }
        }).execute()
    }

    fun deleteDiscuss(discuss: DiscussModel) {
        // Same capture of position as in sendRemark.
        val position = position
        Katty.client.deleteDiscuss(object : KatRequest<Boolean>(self) {
            override fun buildParams(kathy: KathyService, vararg params: Any?): Array<out Any?> {
                return kathy.call(KatJsonBuilder().also { param ->
                    param.put("did", discuss.did)
                    param.put("attach", attach)
                })
            }

            override fun onSuccess(response: Boolean) {
                if (response) {
                    adapter.removeItem(position)
                    Toaster.show("删除成功")
                } else {
                    Toaster.show("删除失败")
                }
            }

            override fun onStart() {
                Toaster.show("正在请求")
            }

            override fun onFinish() {
                removeDiscuss()
            }
        }).execute()
    }

    fun sendReply(message: String) {
        // Blank text is rejected here as well, so whitespace that passes onSendClick's isEmpty
        // check stops at this point.
        if (message.isBlank()) {
            Toaster.show("评论内容为空")
            return
        }
        // did 0 means a top-level comment on the note; with no selection and no note id there is
        // nothing to attach the reply to.
        val did = discuss?.did ?: 0
        if (did == 0 && nid == 0) {
            Toaster.show("请选择评论对象")
            return
        }
        // The selected comment's note wins over the page's nid, so replies on a mixed list go to
        // the right note.
        val noteId = discuss?.nid ?: nid
        if (noteId == 0) {
            Toaster.show("没有找到评论所属的笔记")
            return
        }
        Katty.client.replyDiscuss(object : KatRequest<DiscussModel>(self) {
            override fun buildParams(kathy: KathyService, vararg params: Any?): Array<out Any?> {
                return kathy.call(KatJsonBuilder().also { param ->
                    param.put("nid", noteId)
                    param.put("rely", did)
                    param.put("attach", attach)
                    // params[0] is the message passed to execute(message) below.
                    param.put("message", params[0])
                })
            }

            override fun onSuccess(response: DiscussModel) {
                binding.reply.setText("")
                Toaster.show("评论成功")
                removeDiscuss()
                // After a reply the list is reloaded from offset 0, so the new comment can appear.
                listRequest.execute()
            }

            override fun onStart() {
                binding.loading.isRefreshing = true
            }

            override fun onFinish() {
                // Clears the selection even when the reply fails, although the panel only closes
                // on success.
                discuss = null
                binding.loading.isRefreshing = false
            }
        }).execute(message)
    }

    fun removeDiscuss() {
        showDiscuss(null, RecyclerView.NO_POSITION, false)
    }

    /**
     * With composing on, a tap changes the target (closing any open reply) and a non-tap closes
     * the panel; with composing off, only a tap opens it. A non-tap while closed only updates the
     * fields.
     */
    fun showDiscuss(model: DiscussModel?, position: Int, tap: Boolean = true) {
        discuss = model
        this.position = position
        when {
            composing -> {
                if (replying) {
                    removeReply()
                }
                if (tap) {
                    loadTarget(model)
                } else {
                    composing = false
                    binding.manage.visibility = View.GONE
                    binding.cardView.visibility = View.VISIBLE
                }
            }
            tap -> {
                composing = true
                loadTarget(model)
                binding.cardView.visibility = View.GONE
                binding.manage.visibility = View.VISIBLE
            }
        }
    }

    // region 顶部决策图标栏监听:拦截处理

    /** 切换列表为公开评论 **/
    fun onOpenClick(view: View) {
        reloadWithStatus("open")
    }

    /** 切换列表为被隐藏评论 **/
    fun onCloseClick(view: View) {
        reloadWithStatus("close")
    }

    /** 切换列表为疑似垃圾评论 **/
    fun onSpamClick(view: View) {
        reloadWithStatus("spam")
    }

    /** 图标操作:删除当前选中评论 **/
    fun onDeleteClick(view: View) {
        // Nothing happens without a selection; the model is captured so the dialog deletes the
        // comment selected when it opened.
        val model = discuss ?: return
        MessageDialog(self).also {
            it.setTitle("删除评论")
            it.setMessage("您确定要删除这条评论吗?")
            it.addButton("确定") { deleteDiscuss(model) }
        }.show()
    }
    // endregion

    // region 底部回复功能按钮栏监听:拦截处理

    /** 标记当前选中评论为公开 **/
    fun onRemarkOpenClick(view: View) {
        confirmRemark("open")
    }

    /** 标记当前选中评论为被隐藏 **/
    fun onRemarkCloseClick(view: View) {
        confirmRemark("close")
    }

    /** 标记当前选中评论为疑似垃圾 **/
    fun onRemarkSpamClick(view: View) {
        confirmRemark("spam")
    }

    /** 图标回复功能:回复 **/
    fun onReplyClick(view: View) {
        if (discuss == null) {
            Toaster.show("未找到回复对象")
        } else {
            openReplyInput()
        }
    }
    // endregion

    //region 评论底部输入栏相关功能按钮监听:拦截处理

    /** 返回图标按钮 **/
    fun onBackClick(view: View) {
        onBackPressed()
    }

    /** 直接新增评论按钮:笔记评论页面,直接评论整篇笔记 **/
    fun onNoteOpenClick(binding: ActivityDiscussBinding, view: View) {
        composing = true
        // No comment is selected here, so discuss stays null and sendReply posts a top-level
        // comment on nid.
        binding.message.text = "新增评论"
        binding.cardView.visibility = View.GONE
        binding.manage.visibility = View.VISIBLE
        openReplyInput()
    }

    /** 刷新评论列表 **/
    fun onRefreshClick(view: View) {
        listRequest.execute()
    }

    /** 发送评论 **/
    fun onSendClick(binding: ActivityDiscussBinding, view: View) {
        val replyMessage = binding.reply.text.toString()
        when {
            replyMessage.isEmpty() -> {
                Toaster.show("评论内容为空")
            }
            // Any held graphics take priority: the text goes to Stockpile.uploadOf with them, and
            // no confirm dialog is shown.
            graphics.size > 0 -> {
                Stockpile.uploadOf(portray, uploadClient, graphics, replyMessage)
            }
            else -> {
                MessageDialog(this).also {
                    // The same dialog confirms both replies and new comments; only its title
                    // reflects replying.
                    it.setTitle(if (replying) "确认回复" else "评论")
                    it.setMessage(replyMessage)
                    it.addButton("立即回复") { sendReply(replyMessage) }
                }.show()
            }
        }
    }
    // endregion

    companion object Launcher {

        /**
         * Opens the list without a note id; launch takes one for a note's comments.
         */
        fun start(context: Context, attach: String, sig: Int, status: String?) {
            launch(context, attach, sig, status, 0)
        }

        /**
         * The extra keys must match the ones initData reads.
         */
        fun launch(context: Context, attach: String, sig: Int, status: String?, nid: Int) {
            val intent = Intent(context, DiscussActivity::class.java)
            intent.putExtra("sig", sig)
            intent.putExtra("nid", nid)
            intent.putExtra("attach", attach)
            intent.putExtra("status", status)
            context.startActivity(intent)
        }
    }
}
