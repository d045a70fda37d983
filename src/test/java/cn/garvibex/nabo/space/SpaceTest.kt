/*
 * Drives SpaceActivity under Robolectric against the blog kept in `blog.notes`, one scenario per
 * test. `blog()` resets the Katty config, the blog's notes and categories and the local notes
 * before each test, then signs in. `open()` builds the activity and waits until the editor is
 * bound and loading has stopped. The helpers then type into the editor, publish through the
 * confirm dialog, switch pages or pick a status, and `server()` reads back what reached the blog
 * by title. Every helper works on the `space` last opened, so an open must come first.
 */
package cn.garvibex.nabo.space

import android.app.AlertDialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.text.Spanned
import android.view.View
import android.webkit.JsResult
import android.widget.EditText
import android.widget.TextView
import json.KatJsonBuilder
import cn.garvibex.nabo.NaboTest
import cn.garvibex.nabo.R
import cn.garvibex.nabo.katty.Katty
import cn.garvibex.nabo.media.dialog
import cn.garvibex.nabo.media.dialogView
import cn.garvibex.nabo.media.rows
import cn.garvibex.nabo.media.settle
import cn.garvibex.nabo.media.signInBlog
import cn.garvibex.nabo.media.tap
import cn.garvibex.nabo.media.texts
import cn.garvibex.nabo.media.toast
import cn.garvibex.nabo.model.NoteModel
import cn.garvibex.nabo.module.picker.model.Graphic
import cn.garvibex.nabo.module.portray.Portray
import cn.garvibex.nabo.module.space.SpaceActivity
import cn.garvibex.nabo.module.space.region.ExtraRegion
import io.noties.markwon.core.spans.StrongEmphasisSpan
import model.CodeModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import request.Kathy
import request.RequestTask
import stubs.media.Gallery
import util.secure
import java.io.File

/**
 * The note editor on a blog login: writing, previewing, setting and publishing notes through the
 * blog stand-in, the Markdown tool bar, and what membership guards.
 */
class SpaceTest : NaboTest() {

    /**
     * Reassigned by every `open()` and by the recreate test, so helpers always act on the newest
     * activity; reading it before any open throws.
     */
    private lateinit var space: SpaceActivity

    @Before
    fun blog() {
        // Clears config such as `editMulti`, which one test puts, so it does not carry over into
        // the next.
        Katty.config.reset()
        Katty.literacy()
        blog.notes.notes.clear()
        // Keeps only the category with mid 1, which the settings test later lists as "默认分类" ahead
        // of the one it adds.
        blog.notes.categories.removeIf { it["mid"] != 1 }
        // Removes local notes so the draft test's `NoteModel.list().single()` sees only the draft
        // it saves.
        NoteModel.list().forEach { it.delete() }
        signInBlog(blog)
    }

    private fun open(intent: Intent): SpaceActivity {
        // `setup()` runs create, start, resume and visible, so the views exist when the call
        // returns.
        space = Robolectric.buildActivity(SpaceActivity::class.java, intent).setup().get()
        // Without this wait, `write()` and `content()` would throw on `binding!!` because the
        // editor page binds later.
        settle { space.editor.binding != null && !space.binding.loading.isRefreshing }
        return space
    }

    /**
     * Extra "doing" 1 opens an empty note, which the tests see titled "新建笔记", or "新建独页" when essay
     * is false.
     */
    private fun openNew(essay: Boolean = true) = open(Intent(RuntimeEnvironment.getApplication(), SpaceActivity::class.java)
        .putExtra("essay", essay).putExtra("doing", 1))

    /**
     * Local notes get "doing" 3 and blog notes get 2, so a draft from `NoteModel.list()` reopens
     * from local storage.
     */
    private fun openEdit(note: NoteModel) = open(Intent(RuntimeEnvironment.getApplication(), SpaceActivity::class.java)
        .putExtra("nid", note.nid).putExtra("essay", note.essay).putExtra("doing", if (note.local) 3 else 2))

    private fun write(title: String, content: String) = space.editor.binding!!.apply {
        titleEdit.setText(title)
        contentEdit.setText(content)
    }

    private fun content(): EditText = space.editor.binding!!.contentEdit

    /**
     * `first` throws when no note has that title, so each call also checks that the note was
     * posted.
     */
    private fun server(title: String) = blog.notes.notes.first { it["title"] == title }

    private fun publish() {
        // Save first shows a confirm dialog; nothing is sent until "确认发布" is tapped.
        space.binding.save.performClick()
        dialogView().tap("确认发布")
        // Waits until both the refresh spinner and `uploading` are off, so the blog already holds
        // the note when the test reads it.
        settle { !space.binding.loading.isRefreshing && !space.uploading }
    }

    private fun page(index: Int) {
        // Page 0 is the editor, 1 the preview and 2 the settings; `false` switches without
        // animation so `settle()` only has layout to wait for.
        space.binding.viewPager.setCurrentItem(index, false)
        settle()
    }

    private fun pickStatus(index: Int) {
        space.binding.state.performClick()
        // The status menu is a popup list; `index` is the adapter position of the status row.
        val list = space.menu!!.popup.listView!!
        // A fresh row from `getView` with no convertView is clicked, relying on each row carrying
        // its own click listener.
        list.adapter.getView(index, null, list).performClick()
        settle()
    }

    /** Signs a QQ user in to the cloud, for the calls that go there. */
    private fun signInCloud() {
        // Logs in with a random 32-character id, upper-cased, and a random 32-character token.
        Katty.login(secure(32).uppercase(), secure(32), "")
        var done = false
        Katty.session.liteLogin(object : RequestTask<Map<String, Any?>>() {
            override fun buildParams(kathy: Kathy, vararg params: Any?) = kathy.call(KatJsonBuilder { "nickname" to "小南" })
            override fun onSuccess(response: Map<String, Any?>) = Katty.login(response)
            override fun onFinish() {
                done = true
            }
        }).execute()
        // Blocks until `onFinish` sets `done`, so the session exists before the test goes on.
        waitUntil { done }
    }

    @Test
    fun aNewNoteIsPublishedPreviewedAndEditedAgain() {
        openNew()
        assertEquals("新建笔记", space.binding.title.text.toString())
        write("你好", "开头 **粗体**")
        publish()
        assertEquals("发布为公开成功", toast())
        // Status "open" matches the toast "发布为公开成功"; the content is stored as raw Markdown.
        assertEquals(listOf("open", "开头 **粗体**"), server("你好").let { listOf(it["status"], it["content"]) })

        // The same `prev` button flips between editor and preview: the first click goes to page 1,
        // the second back to 0.
        space.binding.prev.performClick()
        settle { space.binding.viewPager.currentItem == 1 }
        val preview = space.findViewById<TextView>(R.id.markdownView)
        // The markers are gone from the preview text, and `single()` below also asserts there is
        // exactly one bold span.
        assertEquals("开头 粗体", preview.text.toString())
        val bold = (preview.text as Spanned).getSpans(0, preview.text.length, StrongEmphasisSpan::class.java).single()
        assertEquals("粗体", preview.text.subSequence((preview.text as Spanned).getSpanStart(bold), (preview.text as Spanned).getSpanEnd(bold)).toString())
        space.binding.prev.performClick()
        settle { space.binding.viewPager.currentItem == 0 }

        val note = NoteModel(server("你好"))
        openEdit(note)
        assertEquals("编辑笔记", space.binding.title.text.toString())
        assertEquals(listOf("你好", "开头 **粗体**"), space.editor.binding!!.let { listOf(it.titleEdit.text.toString(), it.contentEdit.text.toString()) })
        // Editing a blog note sets `rely` to its nid.
        assertEquals(note.nid, space.note.rely)
    }

    @Test
    fun theChosenStatusIsPublishedAndTheMainScreenIsToldToRefresh() {
        openNew()
        write("状态", "内容")
        publish()
        // Picks status 1 after the first publish; saving again updates the same note, which is why
        // the count stays at 1 and its status becomes "self".
        pickStatus(1)
        assertEquals(R.drawable.ic_edit_privacy, shadowOf(space.binding.stateIcon.drawable).createdFromResId)
        space.binding.save.performClick()
        settle { server("状态")["status"] == "self" }
        assertEquals(1, blog.notes.notes.size)
        // Status 3 asks for an access password, which is stored in `note.code`.
        pickStatus(3)
        assertTrue(dialogView().texts().contains("访问密码"))
        dialog().findViewById<EditText>(R.id.edit).setText("pw")
        dialogView().tap("确定")
        assertEquals("pw", space.note.code)
        space.onBackPressed()
        assertTrue(space.isFinishing)
        // Leaving after a publish returns result code 1000 with "refresh" true so the caller
        // reloads.
        assertEquals(1000, shadowOf(space).resultCode)
        assertTrue(shadowOf(space).resultIntent.getBooleanExtra("refresh", false))

        openNew(essay = false)
        assertEquals("新建独页", space.binding.title.text.toString())
        // Pages reject status 2 with a toast and keep "open".
        pickStatus(2)
        assertEquals("独立页面没有此状态属性", toast())
        assertEquals("open", space.note.status)
    }

    @Test
    fun emptyFieldsAreRefusedAndLeavingWithChangesAsksFirst() {
        openNew()
        space.onBackPressed()
        assertTrue(space.isFinishing)
        // The default is true, so `assertFalse` proves the extra is present and false when nothing
        // was published.
        assertFalse(shadowOf(space).resultIntent.getBooleanExtra("refresh", true))

        openNew()
        write("", "只有内容")
        space.binding.save.performClick()
        settle()
        // Both empty-field checks run before anything is sent, as the empty blog list below
        // confirms.
        assertEquals("标题不能为空", toast())
        write("只有标题", "")
        space.binding.save.performClick()
        settle()
        assertEquals("内容不能为空", toast())
        assertTrue(blog.notes.notes.isEmpty())

        // Unsaved text makes back show a confirmation instead of finishing.
        space.onBackPressed()
        assertFalse(space.isFinishing)
        assertTrue(dialogView().texts().contains("当前存在已编辑内容\n你确定退出编辑而不保存吗?"))
        dialogView().tap("确定退出")
        assertTrue(space.isFinishing)
    }

    @Test
    fun settingRowsWriteTheirOwnFieldsAndArePublished() {
        signInCloud()
        blog.notes.category("随笔")
        openNew()
        write("Hello World 2024", "正文")
        page(2)
        val rows = space.config.binding
        rows.slugButton.performClick()
        dialogView().tap("自动翻译Slug")
        // The slug arrives asynchronously; "Hello World 2024" becomes "hello-world-2024".
        settle { rows.slugText.text.toString() == "hello-world-2024" }
        rows.tagButton.performClick()
        dialog().findViewById<EditText>(R.id.edit).setText("a,b")
        dialogView().tap("确定")
        rows.categoryButton.performClick()
        // The category picker is a plain AlertDialog, read through `ShadowAlertDialog` once it
        // shows.
        settle { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        (ShadowAlertDialog.getLatestAlertDialog() as AlertDialog).apply {
            assertEquals(listOf("默认分类", "随笔"), (0 until listView.adapter.count).map { listView.adapter.getItem(it).toString() })
            // Selects row 1, "随笔"; the positive button confirms it.
            listView.performItemClick(listView.adapter.getView(1, null, listView), 1, 1)
            getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        }
        rows.passwordButton.performClick()
        dialog().findViewById<EditText>(R.id.edit).setText("pw")
        dialogView().tap("确定")
        // Turns comments off: the published note gets `allowDisc` 0 while `allowPing` stays 1.
        rows.allowCommentSwitch.performClick()
        assertEquals(listOf("a,b", "随笔", "pw"), listOf(rows.tagText, rows.categoryText, rows.passwordText).map { it.text.toString() })
        page(0)
        publish()
        server("Hello World 2024").let {
            // `meta` 2 is the id of "随笔", added after the kept mid-1 category.
            assertEquals(listOf("hello-world-2024", "a,b", 2, "pw", 0, 1),
                listOf(it["slug"], it["tags"], it["meta"], it["code"], it["allowDisc"], it["allowPing"]))
        }

        openNew(essay = false)
        write("关于", "独页")
        page(2)
        space.config.binding.orderButton.performClick()
        // Pages have an order field; "3" comes back as the integer 3.
        dialog().findViewById<EditText>(R.id.edit).setText("3")
        dialogView().tap("确认")
        space.config.binding.templateButton.performClick()
        dialogView().tap("确认")
        // Choosing a template only shows this toast.
        assertEquals("暂时不支持自定义", toast())
        page(0)
        publish()
        assertEquals(3, server("关于")["order"])
    }

    @Test
    fun theToolBarEditsTheMarkdownAndShortCodesAreKept() {
        // Put before `openNew()` so the editor reads it when built.
        Katty.config.put("editMulti", true)
        openNew()
        val tools = space.editor.binding!!.operaLayout
        // Each tool is found by its content description "ic_edit_<name>".
        fun tool(name: String) = (0 until tools.childCount).map { tools.getChildAt(it) }
            .first { it.contentDescription == "ic_edit_$name" }.performClick()
        content().setText("abc")
        content().setSelection(0, 3)
        tool("format_bold")
        assertEquals("**abc**", content().text.toString())
        // Two undo steps are needed to return to "abc" and two redo steps to restore "**abc**".
        tool("undo")
        tool("undo")
        assertEquals("abc", content().text.toString())
        tool("redo")
        tool("redo")
        assertEquals("**abc**", content().text.toString())
        content().setSelection(content().length())
        tool("format_header_2")
        tool("link")
        // The header starts on a new line after "**abc**", and the link is inserted at the cursor
        // after "## ".
        assertEquals("**abc**\n## []()", content().text.toString())
        (space.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).setPrimaryClip(ClipData.newPlainText("", "贴"))
        tool("paste")
        // Paste fills the link's empty parentheses with the clipboard text, showing that the
        // cursor was left inside "()".
        assertEquals("**abc**\n## [](贴)", content().text.toString())

        tool("more")
        val grid = space.editor.binding!!.spreadList
        assertEquals(View.VISIBLE, grid.visibility)
        // The grid holds one row per stored short code plus one more; row 0 opens the dialog that
        // creates a code.
        settle { grid.rows().size == CodeModel.loadAll().size + 1 }
        content().setText("")
        grid.rows()[0].performClick()
        dialog().findViewById<EditText>(R.id.edit1).setText("签名")
        // The cursor at 2 splits the template "——南博——" into "——" and "南博——".
        dialog().findViewById<EditText>(R.id.edit2).apply { setText("——南博——"); setSelection(2) }
        dialog().findViewById<View>(R.id.btn).performClick()
        settle { grid.rows().any { "签名" in it.texts() } }
        assertEquals("签名", CodeModel.loadAll().last().name)
        grid.rows().first { "签名" in it.texts() }.performClick()
        // Without membership, the inserted text carries the notice between the two halves.
        assertEquals("——\n短代码功能属于会员功能\n南博会员才可完全享受南博——", content().text.toString())
        // Clearing the stored codes leaves the five built-ins listed below.
        CodeModel.shared.clear("")
        assertEquals(listOf("摘要", "代码", "表格", "分割线", "图片"), CodeModel.loadAll().map { it.name })

        // The grid still shows "签名" because it has not reloaded; a long press opens the delete
        // dialog.
        grid.rows().first { "签名" in it.texts() }.performLongClick()
        assertEquals("删除", dialog().findViewById<TextView>(R.id.closeText).text.toString())
        dialog().findViewById<View>(R.id.close).performClick()
        settle { grid.rows().none { "签名" in it.texts() } }
        assertTrue(CodeModel.loadAll().none { it.name == "签名" })
    }

    @Test
    fun membershipGuardsDraftsAutoSaveFieldsAndOcrThatWorkBehindIt() {
        signInCloud()
        openNew()
        // Status 6 only shows the membership notice.
        pickStatus(6)
        assertTrue(dialogView().texts().contains("南博会员可使用本地草稿和自动保存功能"))
        write("草稿里", "写了一半")
        space.onBackPressed()
        dialogView().tap("存为本地草稿")
        assertTrue(dialogView().texts().contains("南博会员可使用使用本地草稿"))

        // Called directly, past the membership prompt; the local draft's status is "draft." with a
        // dot.
        space.saveDraft(true)
        val draft = NoteModel.list().single()
        assertEquals(listOf("草稿里", "draft."), listOf(draft.title, draft.status))
        content().setText("写完了")
        // Called directly instead of waiting for the timer; the local draft is overwritten in
        // place, so `single()` still holds.
        space.onAutoSaveTick()
        assertEquals("已自动保存为草稿", space.binding.notice.text.toString())
        assertEquals("写完了", NoteModel.list().single().content)
        openEdit(NoteModel.list().single())
        assertEquals("写完了", content().text.toString())

        // Status 5 makes auto-save post to the blog, where the note is stored with status "draft".
        space.applyStatus(5)
        content().setText("同步到云端")
        space.onAutoSaveTick()
        settle { blog.notes.notes.any { it["content"] == "同步到云端" } }
        assertEquals("draft", server("草稿里")["status"])

        space.config.binding.fieldsButton.performClick()
        settle { dialog() is ExtraRegion }
        val region = dialog() as ExtraRegion
        // Adding a field ends at the membership notice, but `submit` below still stores the JSON
        // and closes the dialog.
        region.showFieldDialog(region.binding.addBtn)
        dialogView().tap("确定")
        assertTrue(dialogView().texts().contains("南博会员可使用设置自定义字段"))
        region.submit("[{\"t\":\"str\",\"k\":\"thumb\",\"v\":\"a.png\"}]")
        assertFalse(region.isShowing)
        space.applyStatus(0)
        space.binding.save.performClick()
        settle { server("草稿里")["status"] == "open" }
        // The extras JSON is posted as a list of maps.
        assertEquals(listOf(mapOf("t" to "str", "k" to "thumb", "v" to "a.png")), server("草稿里")["extras"])

        val portray = space.editor.portray!!
        portray.startOcr()
        dialogView().tap("扫描图片")
        assertTrue(dialogView().texts().contains("南博会员可使用使用文字识别"))
        content().setText("")
        val image = Gallery.image(File(space.cacheDir, "ocr.png"), 64, 48, 0x3366cc)
        // A 64×48 PNG is refused as not JPEG, and the content stays empty.
        portray.uploadImage(null, arrayListOf(Graphic().apply { path = image.path }))
        settle { dialogView().texts().any { "图片不是JPEG格式" in it } }
        assertEquals("", content().text.toString())
        // Calls the OCR response handler directly: each `words` entry becomes a line ending in
        // "\n".
        Portray.OcrRequest(null, "", portray, space).onSuccess("{\"words_result\":[{\"words\":\"第一行\"},{\"words\":\"第二行\"}]}")
        assertEquals("第一行\n第二行\n", content().text.toString())
    }

    @Test
    fun cloudEditsNotYetSentAskBeforeLeavingAndATagInsideItsReplacementEndsTheSearch() {
        openNew()
        space.applyStatus(5)
        write("云端", "还没发出")
        // With `uploading` true, the tick does not send, so the edit is still pending when back is
        // pressed.
        space.uploading = true
        space.onAutoSaveTick()
        space.uploading = false
        space.onBackPressed()
        assertFalse(space.isFinishing)
        assertTrue(dialogView().texts().contains("当前存在已编辑内容\n你确定退出编辑而不保存吗?"))

        content().setText("axb")
        // Replacing "x" with "xx" in "axb" gives "axxb"; the "x" inside the replacement is not
        // matched again.
        space.editor.portray!!.replaceAll("x", "xx")
        assertEquals("axxb", content().text.toString())
    }

    @Test
    fun aConfirmLeftByBackIsCancelledAndTheEditorComesBackWhenRecreated() {
        val controller = Robolectric.buildActivity(SpaceActivity::class.java, Intent(RuntimeEnvironment.getApplication(), SpaceActivity::class.java)
            .putExtra("essay", true).putExtra("doing", 1)).setup()
        space = controller.get()
        settle { space.editor.binding != null }
        val region = ExtraRegion(space).apply { show() }
        // A JsResult with no receiver; the test only checks whether it was cancelled.
        val result = JsResult(null)
        region.binding.webview.webChromeClient!!.onJsConfirm(region.binding.webview, "", "删除字段?", result)
        // Back on the confirm dialog must cancel the JS confirm rather than leave it open.
        dialog().onBackPressed()
        settle()
        assertTrue(shadowOf(result).wasCancelled())
        // `submit(null)` closes the region before the recreate.
        region.submit(null)

        write("转屏", "还在")
        // After recreation, title and content survive, and the page-only row stays hidden for an
        // essay.
        space = controller.recreate().get()
        settle { space.editor.binding != null }
        assertEquals(listOf("转屏", "还在"), listOf(space.editor.title, space.editor.content))
        page(2)
        assertEquals(View.GONE, space.config.binding.isPageLayout.visibility)
    }
}
