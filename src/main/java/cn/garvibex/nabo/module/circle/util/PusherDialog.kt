/*
 * Shows a preview of a note or dynamic as a circle item, with an editor for a message that can
 * hold #topic# tags, and pushes it to the circle. setNote or setDynamic chooses the source and
 * fills the editor; bindViews then fills the preview from the same source. Each text change
 * rebuilds the topics list and its colour spans, and onKey and onTopicClick use that list so each
 * topic acts as one unit. The button opens a confirmation, then pushNote sends a PushRequest; the
 * pushing flag blocks a second send until an error clears it.
 */
package cn.garvibex.nabo.module.circle.util

import json.KatJsonBuilder
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.text.Editable
import android.text.Spanned
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.KeyEvent
import android.view.View
import base.BindingDialog
import cn.garvibex.nabo.databinding.DialogCirclePushBinding
import cn.garvibex.nabo.databinding.PageRecycleCircleItemBinding
import cn.garvibex.nabo.katty.Katty
import cn.garvibex.nabo.model.DynamicModel
import cn.garvibex.nabo.model.NoteModel
import cn.garvibex.nabo.utils.showInternalError
import cn.garvibex.nabo.utils.showMapAlert
import com.bumptech.glide.Glide
import device.Device
import dialog.MessageDialog
import request.Kathy
import request.RequestTask
import toast.Toaster
import java.util.regex.Pattern

class PusherDialog(context: Context) : BindingDialog<DialogCirclePushBinding>(context),
    android.text.TextWatcher, View.OnKeyListener {

    private lateinit var include: PageRecycleCircleItemBinding
    /**
     * Picks note or dynamic in both bindViews and PushRequest, so the preview and the payload use
     * the same source.
     */
    private var noteMode = false
    /**
     * Set when a request is sent and cleared only in onError. On success the dialog is dismissed
     * instead.
     */
    private var pushing = false
    private var note: NoteModel? = null
    private var dynamic: DynamicModel? = null
    /**
     * Holds the spans added by the last text change so they can be removed before new ones are
     * applied.
     */
    private val colorSpans = ArrayList<ForegroundColorSpan>()
    /**
     * Each entry includes both # marks, in order of appearance. Repeated topics appear more than
     * once.
     */
    private val topics = ArrayList<String>()
    /**
     * The non-greedy match needs at least one non-# character between the marks. "#a##b#" gives
     * "#a#" and "#b#", and "##" gives nothing.
     */
    private val topicPattern = Pattern.compile("#([^#]+?)#")

    override fun initViews() {
        bindView(DialogCirclePushBinding.inflate(layoutInflater))
        include = binding.show
        binding.btn.setOnClickListener { showPushConfirm(it) }
        binding.content.setOnClickListener { onTopicClick(binding, it) }
        binding.content.setOnKeyListener(this)
        binding.content.addTextChangedListener(this)
    }

    @SuppressLint("SetTextI18n")
    fun bindViews(): PusherDialog {
        include.intro.visibility = View.GONE
        Glide.with(context).load(Katty.literacy().avatar).into(include.avatar)
        include.nickname.text = Katty.literacy().nickname
        if (noteMode) {
            note?.let {
                include.title.text = it.title
                include.link.text = it.permalink
            }
        } else {
            dynamic?.let {
                include.title.text = it.title
                include.link.text = it.permalink
            }
        }
        include.publish.text = "${Katty.literacy().profile.level} • 刚刚"
        return this
    }

    override fun onKey(v: View, keyCode: Int, keyEvent: KeyEvent): Boolean {
        // 删除键落在话题内时，整体选中该话题
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            if (keyEvent.action == KeyEvent.ACTION_DOWN) {
                val et = binding.content
                val selectionStart: Int = et.selectionStart
                // With a range selected, the method returns false, so delete removes the selection
                // as usual.
                if (selectionStart == et.selectionEnd) {
                    val str: String = et.text.toString()
                    var index = 0
                    // Each search starts after the previous match, so a repeated topic maps to its
                    // next occurrence.
                    topics.forEach {
                        val indexOf = str.indexOf(it, index)
                        if (indexOf != -1) {
                            // In "#a# hi" with the cursor at 3, the topic spans 0..3, so it is
                            // selected and the key is consumed. A second delete then removes the
                            // selection.
                            if (selectionStart != 0 && selectionStart >= indexOf && selectionStart <= indexOf + it.length) {
                                et.setSelection(indexOf, indexOf + it.length)
                                return true
                            }
                        }
                        if (indexOf != -1) index = indexOf + it.length
                    }
                } else {
                    return false
                }
            }
        }
        return false
    }

    override fun onTextChanged(seq: CharSequence, start: Int, before: Int, count: Int) {
        val str = seq.toString()
        // Blank text returns here, so topics and spans from the earlier text are kept.
        if (str.isBlank()) return
        // 把带有#号的主题都保存到list
        topics.clear()
        val matcher = topicPattern.matcher(str)
        matcher.let {
            while (it.find()) {
                topics.add(it.group())
            }
        }
        // 把文本中主题部分变成有颜色的富文本
        val spannable = binding.content.text
        // Old spans are removed first; otherwise spans would stack on text that is no longer a
        // topic.
        colorSpans.forEach {
            spannable.removeSpan(it)
        }
        colorSpans.clear()
        var index = 0
        topics.forEach {
            val indexOf = str.indexOf(it, index)
            if (indexOf != -1) {
                val span = ForegroundColorSpan(Color.parseColor("#109d58"))
                spannable.setSpan(
                    span,
                    indexOf,
                    indexOf + it.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                colorSpans.add(span)
            }
            // An unmatched topic sets index to -1, and String.indexOf treats a negative start as
            // 0.
            index = if (indexOf != -1) indexOf + it.length else indexOf
        }
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

    override fun afterTextChanged(s: Editable) {}

    private fun pushNote() {
        // canPost runs before the pushing check, so its toast or redirect can appear even while a
        // request is pending.
        if (CircleChippy.canPost(context) && !pushing) {
            pushing = true
            Katty.session.push(PushRequest(context)).execute()
        }
    }

    inner class PushRequest(context: Context) : RequestTask<Map<String, *>>(context) {
        override fun buildParams(kathy: Kathy, vararg params: Any?): Array<Any?> {
            // The payload is {"data": {bid, title, link, topic, mobile, message}}. title and link
            // are left out when the chosen model is null.
            return kathy.call(KatJsonBuilder().apply {
                put("data", KatJsonBuilder().apply {
                    put("bid", Katty.literacy().profile.bid)
                    if (noteMode) {
                        note?.let {
                            put("title", it.title)
                            put("link", it.permalink)
                        }
                    } else {
                        dynamic?.let {
                            put("title", it.title)
                            put("link", it.permalink)
                        }
                    }
                    // Topics come from the last non-blank text change and keep their # marks.
                    put("topic", topics.toTypedArray())
                    put("mobile", Device.mobile())
                    put("message", binding.content.text.toString())
                }.inner)
            })
        }

        override fun onSuccess(response: Map<String, *>) {
            // The server response is shown, and the dialog closes without clearing pushing.
            showMapAlert(this@PusherDialog.context, response)
            this@PusherDialog.dismiss()
        }

        override fun onStart() {
            super.onStart()
            Toaster.show("推送中...")
        }

        /**
         * An error clears pushing and leaves the dialog open, so the user keeps the typed text.
         */
        override fun onError(error: Exception) {
            pushing = false
            showInternalError(this@PusherDialog.context)
        }
    }

    fun setContent(content: String?): PusherDialog {
        binding.content.setText(content)
        return this
    }

    fun setDynamic(dynamicModel: DynamicModel): PusherDialog {
        this.noteMode = false
        this.dynamic = dynamicModel
        // The dynamic's own content becomes the editable message.
        return setContent(dynamicModel.content)
    }

    fun setNote(noteModel: NoteModel): PusherDialog {
        this.noteMode = true
        this.note = noteModel
        val buffer = StringBuilder()
        // Tags "a,b" become "#a# #b# ". Parts are not trimmed, so "a, b" gives "# b#". Blank tags
        // leave the editor empty.
        if (noteModel.tags.isNotBlank()) {
            noteModel.tags.split(',').forEach {
                buffer.append("#").append(it).append("# ")
            }
        }
        return setContent(buffer.toString())
    }

    private fun showPushConfirm(view: View) {
        MessageDialog(context).apply {
            setTitle("推送")
            setMessage("您确定将这篇笔记推送到小圈子吗?")
            addButton("确定") {
                // The request is sent only from the confirmation button.
                pushNote()
            }
            show()
        }
    }

    // 光标落在话题内时，移到该话题末尾
    private fun onTopicClick(contentBinding: DialogCirclePushBinding, view: View) {
        val selectionStart: Int = contentBinding.content.selectionStart
        var index = 0
        topics.forEach {
            val str: String = contentBinding.content.text.toString()
            val indexOf = str.indexOf(it, index)
            if (indexOf != -1) {
                // A cursor inside a topic or on its edges moves to the topic's end. In "#a# x", a
                // tap at 1 moves the cursor to 3.
                if (selectionStart >= indexOf && selectionStart <= indexOf + it.length) {
                    binding.content.setSelection(indexOf + it.length)
                }
            }
            if (indexOf != -1) index = indexOf + it.length
        }
    }
}
