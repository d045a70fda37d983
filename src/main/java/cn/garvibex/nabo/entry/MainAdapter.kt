/*
 * Binds a list of notes into rows, where tapping a row or its more button opens that row's tool
 * bar and closes any other open one, tracked by selectedPosition and selectedHolder. Each tool
 * button routes the bound note to editing, sharing, comments, circle pushing, previewing or
 * deletion, and drafts are refused by every action except editing and deletion. Deletion goes
 * through a confirmation dialog that removes local notes directly, honours a delete lock from the
 * config, and otherwise calls the server. The deleting flag blocks a second request while one
 * runs, and rows removed through removeAt also clear the kat_note_drag cache.
 */
package cn.garvibex.nabo.entry

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import cn.garvibex.nabo.R
import cn.garvibex.nabo.actual.KatAdapter
import cn.garvibex.nabo.databinding.PageRecycleNoteEmptyBinding
import cn.garvibex.nabo.databinding.PageRecycleNoteItemBinding
import cn.garvibex.nabo.katty.Katty
import cn.garvibex.nabo.model.NoteModel
import cn.garvibex.nabo.module.browser.BrowserActivity
import cn.garvibex.nabo.module.circle.util.CircleChippy
import cn.garvibex.nabo.module.circle.util.PusherDialog
import cn.garvibex.nabo.module.discuss.DiscussActivity
import cn.garvibex.nabo.module.setting.SettingActivity
import cn.garvibex.nabo.module.space.SpaceActivity
import dialog.MessageDialog
import helper.LoadingHelper
import json.KatJsonBuilder
import request.KatRequest
import service.KathyService
import share.QqShare
import toast.Toaster

/**
 * main is the context for every dialog, toast host and activity launch made by this adapter.
 */
class MainAdapter(val main: MainActivity) :
    KatAdapter<NoteModel, PageRecycleNoteItemBinding, PageRecycleNoteEmptyBinding>(main) {

    /**
     * Order matters, because onBindItemViewHolder picks entries by fixed index: 0 open, 1 self, 2
     * code, 3 draft, 4 draft., 5 any other status and 6 alone notes.
     */
    private val icons = intArrayOf(
        R.drawable.ic_docs,
        R.drawable.ic_docs_private,
        R.drawable.ic_docs_pwd,
        R.drawable.ic_docs_draft,
        R.drawable.ic_docs_draft_local,
        R.drawable.ic_docs_other,
        R.drawable.ic_docs_page
    )

    /**
     * -1 means no row has its tool bar open; otherwise it holds the adapter position of the open
     * row, which each bind compares with its own position.
     */
    private var selectedPosition: Int = -1
    /**
     * Kept so a new selection can hide the previous row's tool bar at once, before that row is
     * rebound.
     */
    private var selectedHolder: ModelHolder<PageRecycleNoteItemBinding>? = null

    /**
     * Returns the array itself rather than a copy, so a caller that changes an entry changes the
     * icon shown on rows bound later.
     */
    fun getIcons(): IntArray = icons
    fun getSelectedPosition(): Int = selectedPosition
    override fun createItemBinding(parent: ViewGroup, viewType: Int): PageRecycleNoteItemBinding = PageRecycleNoteItemBinding.inflate(
        LayoutInflater.from(context), parent, false)

    override fun createEmptyBinding(parent: ViewGroup, viewType: Int): PageRecycleNoteEmptyBinding = PageRecycleNoteEmptyBinding.inflate(
        LayoutInflater.from(context), parent, false)

    override fun onBindItemViewHolder(
        holder: ModelHolder<PageRecycleNoteItemBinding>,
        position: Int
    ) {
        // When getItem gives null, the row keeps whatever views and listeners it had before.
        val model = getItem(position) ?: return
        // This is a snapshot taken at bind time, so a tap on an open row, which was rebound with
        // isSelected true, closes it instead of reopening it.
        val isSelected = position == selectedPosition
        // toggles the tool bar of this item and closes the one opened before
        val selectAction = View.OnClickListener {
            selectedHolder?.let {
                it.binder.toolLayout.visibility = View.GONE
                notifyItemChanged(selectedPosition)
            }
            // adapterPosition is read at tap time, so a row that moved since it was bound is
            // recorded at its current place.
            selectedPosition = if (isSelected) -1 else holder.adapterPosition
            selectedHolder = if (isSelected) null else holder
            notifyItemChanged(holder.adapterPosition)
        }
        holder.itemView.setOnClickListener(selectAction)
        with(holder.binder) {
            toolLayout.visibility = if (isSelected) {
                View.VISIBLE
            } else {
                View.GONE
            }
            // index into icons by note kind and status
            val iconIndex = when {
                // alone wins over status, so an alone note whose status is "draft" still gets
                // index 6.
                model.alone -> 6
                else -> when (model.status) {
                    "draft." -> 4
                    "code" -> 2
                    "open" -> 0
                    "self" -> 1
                    "draft" -> 3
                    else -> 5
                }
            }
            icon.setImageResource(icons[iconIndex])
            title.text = model.title
            describe.text = model.describe()
            editBtn.setOnClickListener {
                SpaceActivity.launchEdit(main, model)
            }
            // A tap shares through QQ with the title, the user's avatar and the permalink; a long
            // press instead sends title and permalink as plain text to the system chooser.
            showBtn.setOnClickListener {
                share(model, true)
            }
            showBtn.setOnLongClickListener {
                share(model, false)
                true
            }
            moreBtn.setOnClickListener(selectAction)
            commentBtn.setOnClickListener {
                if (model.draft) {
                    Toaster.show("草稿不能查看评论")
                    return@setOnClickListener
                }
                // Alone notes are discussed as "page" and the rest as "post"; 1 and "open" are
                // passed unchanged.
                DiscussActivity.launch(
                    main,
                    if (model.alone) "page" else "post",
                    1,
                    "open",
                    model.nid
                )
            }
            circlePush.setOnClickListener {
                pushToCircle(model)
            }
            previewing.setOnClickListener {
                if (model.draft) {
                    Toaster.show("草稿不能浏览")
                    return@setOnClickListener
                }
                BrowserActivity.openLink(main, model.permalink)
            }
            deleteBtn.setOnClickListener {
                // The position is read at click time, so it follows the row if items shifted.
                showDeleteDialog(model, holder.adapterPosition)
            }
        }
    }

    /**
     * Builds one of three dialogs: a plain confirm for local notes, a link to settings for remote
     * notes while the delete lock is on, or a confirm plus a cache-only option for other remote
     * notes.
     */
    fun showDeleteDialog(model: NoteModel, position: Int) {
        LoadingHelper.feedback(main)
        val dialog = MessageDialog(main)
        if (model.local) {
            dialog.setTitle("草稿删除")
            dialog.setMessage("您确定要删除这篇 ${model.title} 的本地草稿吗?")
            // remove local note
            dialog.addButton("确定") {
                model.delete()
                // removeItem is called directly rather than removeAt, so the kat_note_drag cache
                // is kept when a local note is removed.
                removeItem(position)
            }
            dialog.addButton("取消", null)
        } else {
            if (Katty.config.articleDelDis()) {
                dialog.setTitle("安全限制")
                dialog.setMessage("没有删除权限\n请在个性设置里关闭笔记删除保险")
                dialog.addButton("前往关闭") {
                    SettingActivity.start(main)
                }
                dialog.addButton("不删除", null)
            } else {
                dialog.setTitle("笔记删除")
                dialog.setMessage("您确定要删除这篇「${model.title}」笔记吗? \n或许可以删除此笔记的本地缓存")
                // delete online
                dialog.addButton("确定") {
                    if (model.local) {
                        model.delete()
                        removeItem(position)
                    } else {
                        deleteOnline(model, position)
                    }
                }
                // Only drops the row and the cache through removeAt; no request is sent, so the
                // note stays on the server.
                dialog.addButton("删除本地缓存") {
                    Toaster.show("清理成功")
                    removeAt(position)
                }
            }
        }
        dialog.create().show()
    }

    /**
     * Checks run in order: drafts get a toast, CircleChippy.canPost may stop without a message,
     * and notes not in "open" status need one more confirmation before the PusherDialog opens.
     */
    fun pushToCircle(model: NoteModel) {
        if (model.draft) {
            Toaster.show("草稿不能推送到小圈子")
            return
        }
        if (!CircleChippy.canPost(main)) {
            return
        }
        if (model.status != "open") {
            val dialog = MessageDialog(main)
            dialog.setTitle("涉及隐私")
            dialog.setMessage(
                """
                >该笔记的状态不是发布状态
                >可能笔记内容包含你的个人隐私
                >如果继续则笔记会暴露在小圈子
            """.trimIndent()
            )
            dialog.addButton("仍然推送") {
                PusherDialog(main).setNote(model).bindViews().show()
            }
            dialog.addButton("关闭", null)
            dialog.create().show()
        } else {
            PusherDialog(main).setNote(model).bindViews().show()
        }
    }

    override fun onBindEmptyViewHolder(
        holder: ModelHolder<PageRecycleNoteEmptyBinding>,
        position: Int
    ) {
        // The tap runs the optional callback; when none is set it does nothing.
        holder.itemView.setOnClickListener {
            callback?.invoke()
        }
    }

    /**
     * The deleting flag is set in onStart and cleared in onFinish, so taps in between only get a
     * wait toast.
     */
    fun deleteOnline(model: NoteModel, position: Int) {
        if (deleting) {
            Toaster.show("请稍后删除")
            return
        }
        Katty.client.deleteNote(object : KatRequest<Boolean>(main) {

            override fun buildParams(kathy: KathyService, vararg params: Any?): Array<out Any?> {
                return kathy.call(KatJsonBuilder {
                    put("nid", model.nid)
                    // The type is taken from essay here, while the comment button picks page or
                    // post from alone.
                    put("type", if (model.essay) "post" else "page")
                })
            }

            override fun onStart() {
                deleting = true
                Toaster.show("删除中...")
            }

            override fun onSuccess(data: Boolean) {
                // A false result keeps the row and only reports failure.
                if (data) {
                    Toaster.show("删除成功")
                    // position comes from the tap, so it can point at a different row if the
                    // list changed while the request ran.
                    removeAt(position)
                } else {
                    Toaster.show("删除失败")
                }
            }

            override fun onFinish() {
                deleting = false
            }

        }).execute()
    }

    /**
     * Both server deletion and cache-only removal pass through here, so each calls destroyAll on
     * the whole kat_note_drag cache, not only on this note.
     */
    fun removeAt(index: Int) {
        removeItem(index)
        Katty.client.cache("kat_note_drag").destroyAll()
    }

    /**
     * One flag for the whole adapter, so while a delete request for any note is running, a delete
     * for any other note is refused too.
     */
    var deleting: Boolean = false
    fun share(note: NoteModel, choice: Boolean) {
        if (note.draft) {
            Toaster.show("草稿不能分享")
            return
        }
        if (choice) {
            val builder = QqShare.Builder()
            builder.title = note.title
            builder.description = "分享一个链接"
            builder.image = Katty.userModelInstance.avatar
            builder.url = note.permalink
            Katty.tencentInstance.shareToQQ(main, builder.build(), builder)
        } else {
            val textIntent = Intent().apply {
                type = "text/plain" //设置分享内容类型
                action = Intent.ACTION_SEND //设置分享行为
                putExtra(Intent.EXTRA_TEXT, "${note.title}\n${note.permalink}") //添加分享内容
            }
            main.startActivity(Intent.createChooser(textIntent, "分享到"))
        }
    }

    /**
     * Resets the state without notifying, so an open tool bar stays visible until its row is bound
     * again.
     */
    fun clearSelection() {
        selectedHolder = null
        selectedPosition = -1
    }

}
