/*
 * Runs the note editor: a ViewPager2 holds an editing branch, a preview branch and a settings
 * branch, and the note model takes the editor's title and content before any save, settings view
 * or upload. onCreate reads the launch mode in "doing": 0 or 1 starts a new note, 2 fetches a
 * remote note through loadNote, and 3 loads a local draft through NoteModel.update. lastSnapshot
 * holds the serialized note from the last load or save, and comparing it with the current note
 * decides whether unsaved changes exist. When auto save is on, a Timer posts message 1 to a
 * main-looper Handler every six seconds, and each tick saves a local draft or uploads to the
 * cloud, depending on the chosen status. The status popup's indices line up with statusOptions and
 * editIcons, and the result goes back to the caller with a refresh flag.
 */
package cn.garvibex.nabo.module.space

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import json.KatJsonBuilder
import cn.garvibex.nabo.R
import cn.garvibex.nabo.actual.KatActivity
import cn.garvibex.nabo.databinding.ActivitySpaceBinding
import cn.garvibex.nabo.katty.Katty
import cn.garvibex.nabo.model.MediaModel
import cn.garvibex.nabo.model.NoteModel
import cn.garvibex.nabo.module.loading.LoadingView
import cn.garvibex.nabo.module.menu.MenuPopup
import cn.garvibex.nabo.module.picker.model.Graphic
import cn.garvibex.nabo.module.space.branch.CreateBranch
import cn.garvibex.nabo.module.space.branch.PreviewBranch
import cn.garvibex.nabo.module.space.branch.SettingBranch
import cn.garvibex.nabo.module.store.Stockpile
import cn.garvibex.nabo.utils.showFeatureTip
import cn.garvibex.utils.Dat
import dialog.InputDialog
import com.huawei.hms.ml.scan.HmsScan
import dialog.MessageDialog
import grammar.GrammarLocator
import helper.LoadingHelper
import io.noties.markwon.Markwon
import io.noties.markwon.ext.latex.JLatexMathPlugin
import io.noties.markwon.inlineparser.MarkwonInlineParserPlugin
import io.noties.markwon.syntax.Prism4jThemeDefault
import io.noties.markwon.syntax.SyntaxHighlightPlugin
import io.noties.prism4j.Prism4j
import picker.Picker
import request.KatRequest
import service.KathyService
import toast.Toaster
import upload.Sentry
import util.KeyboardUtil
import util.date
import util.time
import java.util.ArrayList
import java.util.Timer
import java.util.TimerTask

class SpaceActivity : KatActivity<ActivitySpaceBinding>() {

    /**
     * Assigned only in startAutoSave when auto save is enabled; autoSaveTask is scheduled only in
     * that same branch, so the task reads it only after assignment.
     */
    lateinit var handler: Handler
    lateinit var editor: CreateBranch
    lateinit var config: SettingBranch
    lateinit var preview: PreviewBranch
    /**
     * Built at the end of onCreate; its item order must match statusOptions and editIcons.
     */
    var menu: MenuPopup? = null

    /**
     * True only while status index 5 (cloud draft) is applied; it makes auto-save ticks upload
     * instead of writing a local draft.
     */
    var syncToCloud = false
    /**
     * Set after the first successful upload; after that, publishing skips validation and
     * confirmation, and back finishes without asking.
     */
    var published = false
    /**
     * Becomes the "refresh" extra in finishWithRefresh, so the caller reloads only if a draft was
     * saved or an upload succeeded.
     */
    var saved = false
    var noteId = 0
    /**
     * 0 or 1 is a new note, 2 a remote edit, 3 a local draft; it is reset to 1 after a successful
     * upload, which changes the exit dialog wording.
     */
    var doing = 0

    var loadingView: LoadingView? = null

    /**
     * Set and cleared in the upload request's onStart and onFinish; it blocks a second publish and
     * skips auto-uploads while one is running.
     */
    @Volatile
    var uploading = false
    var lastSnapshot: String? = null
    /**
     * Number of image uploads in progress; the spinner stays on while it is above zero.
     */
    var uploadCount = 0

    val note = NoteModel()
    /**
     * True for a post, false for a standalone page; pages refuse statuses 1 and 2 and send order
     * and envoy instead of meta and tags.
     */
    var essay = true
    /**
     * Filled in onActivityResult when the Stockpile callback gets true; a non-empty list makes
     * publish go through Stockpile.uploadOf instead of the confirm dialog.
     */
    val images = ArrayList<Graphic>()

    // status key sent to the server and its display name, indexed like the menu items
    val statusOptions = arrayOf(
        arrayOf("open", "公开"),
        arrayOf("self", "私密"),
        arrayOf("hide", "隐藏"),
        arrayOf("code", "密码保护"),
        arrayOf("close", "等待审核"),
        arrayOf("draft", "云端草稿"),
        arrayOf("draft.", "本地草稿")
    )
    var currentStatus = statusOptions[0]

    /**
     * The task runs on the timer's own thread and only posts a message, so the save work runs on
     * the handler's looper. Both are cancelled in onDestroy.
     */
    val autoSaveTimer = Timer()
    val autoSaveTask = object : TimerTask() {
        override fun run() {
            handler.sendMessage(handler.obtainMessage(1))
        }
    }
    /**
     * Built on first use, which is the first preview render. optionSwitch adds the inline parser
     * and LaTeX at 18 times the screen density (54 on a density-3 screen), and featureSwitch adds
     * syntax highlighting with a background that follows night mode and "javascript" as the
     * default language.
     */
    val markwon by lazy {
        val builder = Markwon.builder(self)
        val config = Katty.config
        if (config.optionSwitch()) {
            builder.usePlugin(MarkwonInlineParserPlugin.create())
            builder.usePlugin(JLatexMathPlugin.create(18 * resources.displayMetrics.density) { it.inlinesEnabled(true) })
        }
        if (config.featureSwitch()) builder.usePlugin(
            SyntaxHighlightPlugin.create(
                Prism4j(GrammarLocator()),
                Prism4jThemeDefault.create(Color.parseColor(if (config.modeNight()) "#303030" else "#fafafa")),
                "javascript"
            )
        )
        builder.build()
    }

    /**
     * loadingView and binding.loading refer to the same widget.
     */
    override fun initViews() {
        super.bindView(ActivitySpaceBinding.inflate(layoutInflater))

        loadingView = binding.loading
        binding.back.setOnClickListener { onBackClick(it) }
        binding.state.setOnClickListener { onMenuClick(it) }
        binding.save.setOnClickListener { onPublishClick(it) }
    }

    companion object {
        /**
         * Indexed by status index; entries 0 to 6 match statusOptions, and the eighth entry has no
         * matching status.
         */
        val editIcons = intArrayOf(
            R.drawable.ic_edit_public,
            R.drawable.ic_edit_privacy,
            R.drawable.ic_edit_conceal,
            R.drawable.ic_edit_password,
            R.drawable.ic_edit_audit,
            R.drawable.ic_edit_draught,
            R.drawable.ic_edit_draught_local,
            R.drawable.ic_edit_password,
        )

        /**
         * The caller gets result code 1000 back from finishWithRefresh with the "refresh" extra.
         */
        fun launchNew(activity: Activity, essay: Boolean) {
            val intent = Intent(activity, SpaceActivity::class.java)
            intent.putExtra("essay", essay)
            intent.putExtra("doing", 1)
            activity.startActivityForResult(intent, 1001)
        }

        /**
         * A local note opens in mode 3 and is read from local storage by nid; otherwise mode 2
         * fetches it from the server.
         */
        fun launchEdit(activity: Activity, note: NoteModel) {
            val intent = Intent(activity, SpaceActivity::class.java)
            intent.putExtra("nid", note.nid)
            intent.putExtra("essay", note.essay)
            intent.putExtra("doing", if (note.local) 3 else 2)
            activity.startActivityForResult(intent, 1001)
        }
    }

    private fun onBackClick(view: View) {
        onBackPressed()
    }

    private fun onMenuClick(view: View) {
        menu?.show(view)
    }

    /**
     * Checks run in order. An empty note means a remote fetch has not finished. Next, the editor
     * text is synced. A local-draft status must be changed first, and a running upload blocks a
     * new one. Once published, updates are sent straight away. Otherwise title and content are
     * required; pending images go through Stockpile, and anything else gets a confirmation dialog.
     */
    private fun onPublishClick(view: View) {
        if (note.isEmpty()) MessageDialog(self).run {
            setTitle("同步未完成")
            setMessage("同步未完成, 请等待从云端同步完成后编辑再发布")
            addButton("知道了")
            show()
            // Returns from onPublishClick itself, because run is inline, so no later check runs.
            return
        }
        syncNoteFromEditor()
        val status = currentStatus[0]
        if ("draft." == status) MessageDialog(self).run {
            setTitle("未选择笔记状态")
            setMessage("当前笔记是本地草稿，未选择发布的状态")
            addButton("知道了")
            addButton("选择状态") { menu?.show(view) }
            show()
        } else if (uploading) {
            Toaster.show("已在发布中...")
        } else if (published) {
            uploadNote(true)
        } else if (note.title.isEmpty()) {
            Toaster.show("标题不能为空")
        } else if (note.content.isEmpty()) {
            Toaster.show("内容不能为空")
        } else if (images.size > 0) {
            // Without the editor's portray, publishing with pending images does nothing.
            val portray = editor.portray ?: return
            Stockpile.uploadOf(portray, uploader, images, note.content)
        } else {
            LoadingHelper.feedback(self)
            MessageDialog(self).run {
                setTitle("准备好了吗?")
                setMessage("此笔记将立即发布${currentStatus[1]}状态")
                addButton("确认发布") { uploadNote(true) }
                show()
            }
        }
    }

    /**
     * First steps back to the editor page, then leaves directly once published; only an
     * unpublished, changed note gets the exit dialog.
     */
    override fun onBackPressed() {
        if (binding.viewPager.currentItem != 0) {
            binding.viewPager.setCurrentItem(0, true)
        } else if (published) {
            finishWithRefresh()
        } else {
            // After syncNoteFromEditor the comparison uses the current editor text. That text is
            // checked against the snapshot taken at load, at the last save or at the last auto-save
            // tick.
            syncNoteFromEditor()
            if (note.toString() == lastSnapshot) {
                finishWithRefresh()
            } else {
                LoadingHelper.feedback(this)
                MessageDialog(this).run {
                    setTitle("退出")
                    // New notes (doing below 2) and edits get different wording.
                    setMessage("当前${if (doing < 2) "存在已" else "已变更了"}编辑内容\n你确定退出编辑而不保存吗?")
                    addButton("确定退出") { finishWithRefresh() }
                    addButton("存为本地草稿") {
                        // Local drafts are gated by Katty.isArist; otherwise a feature tip is
                        // shown and the activity stays open.
                        if (Katty.isArist()) {
                            saveDraft(true)
                            Toaster.show("已存为本地草稿")
                            finishWithRefresh()
                        } else {
                            showFeatureTip(this@SpaceActivity, "使用本地草稿")
                        }
                    }
                    show()
                }
            }
        }
    }

    // a new uploader is registered with the client on every access
    val uploader: Sentry
        get() = object : Sentry(self) {

            override fun onFinish() {
                uploadCount--
                binding.loading.isRefreshing = uploadCount > 0
            }

            // Each started upload increments the count and each finished one decrements it; with
            // two running and one done, the count is 1 and the spinner stays.
            override fun onStart() {
                Toaster.show("正在上传图片")
                uploadCount++
                binding.loading.isRefreshing = true
            }

            override fun onUploaded(explore: String, media: MediaModel) {
                // Swaps the placeholder text explore in the editor for the uploaded media.
                editor.portray?.replaceWithMedia(explore, media)
            }
        }

    fun showMessage(msg: String) {
        binding.notice.text = msg
        // Clears the notice after two seconds.
        binding.notice.postDelayed({ binding.notice.text = "" }, 2000)
    }

    fun finishWithRefresh() {
        val intent = Intent()
        intent.putExtra("refresh", saved)
        // Result code 1000 is returned in every case; only the extra varies.
        setResult(1000, intent)
        finish()
    }

    /**
     * The code is stored on the note as soon as the user confirms; onChange lets the caller react
     * to the new value.
     */
    fun showPasswordDialog(onChange: ((String) -> Unit)? = null) {
        InputDialog(self).run {
            setTitle("访问密码")
            setMessage(" - 设置了密码后当浏览者浏览加密笔记时，他们会看到这样的信息 **这是一篇受密码保护的笔记，您需要提供访问密码**")
            setText(note.code)
            setCancelable(true)
            setPositive("确定") { text ->
                note.code = text
                onChange?.invoke(text)
                return@setPositive true
            }
            show()
        }
    }

    /**
     * The handler binds to the calling thread's looper, which is the main one from onCreate;
     * require throws if there is none. The first tick comes after one second, then one every six
     * seconds.
     */
    private fun startAutoSave() {
        if (Katty.config.autoSave()) {
            val looper = Looper.myLooper()
            require(looper != null) { "Can't create handler inside thread" }
            handler = Handler(looper) { msg: Message ->
                if (msg.what == 1) onAutoSaveTick()
                true
            }
            autoSaveTimer.schedule(autoSaveTask, 1000, 6000)
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        noteId = intent.getIntExtra("nid", 0)
        doing = intent.getIntExtra("doing", 0)
        essay = intent.getBooleanExtra("essay", true)

        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        // Mode 2 is absent here: its snapshot is set only in loadNote's onSuccess, so until the
        // fetch succeeds lastSnapshot stays null and auto save does nothing.
        when (doing) {
            0, 1 -> {
                note.resolve(essay)
                // The snapshot is taken right away, so an untouched new note leaves without a
                // prompt.
                lastSnapshot = note.toString()
            }
            3 -> {
                NoteModel.update(noteId, note)
                applyStatus(getStatusIndex())
                lastSnapshot = note.toString()
            }
        }

        val list = ArrayList<Fragment>()
        // After a re-creation the system has restored the branches under the pager's tags ("f" and
        // the position) and the pager shows those, so they are taken up instead of new ones.
        val fragments = supportFragmentManager
        (fragments.findFragmentByTag("f0") as? CreateBranch ?: CreateBranch(this)).let { editor = it; list.add(it) }
        (fragments.findFragmentByTag("f1") as? PreviewBranch ?: PreviewBranch()).let { preview = it; list.add(it) }
        (fragments.findFragmentByTag("f2") as? SettingBranch ?: SettingBranch(this)).let { config = it; list.add(it) }

        val pager = binding.viewPager
        // With three pages and a limit of 3, every branch stays alive, so the editor's views exist
        // while preview or settings are shown.
        pager.offscreenPageLimit = 3
        pager.adapter = SpaceAdapter(this, list)
        pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // The editor binding may be null; the keyboard is shown only on the editing page
                // and hidden on the others.
                val text: EditText? = editor.binding?.contentEdit
                when (position) {
                    0 -> text?.let { KeyboardUtil.showKeyboard(it) }
                    else -> text?.let { KeyboardUtil.hideKeyboard(this@SpaceActivity) }
                }
                when (position) {
                    0 -> {
                        binding.previewed.setImageResource(R.drawable.ic_edit_markdown)
                    }
                    1 -> {
                        binding.previewed.setImageResource(R.drawable.ic_edit_editor)
                        // The preview is rendered again each time page 1 is selected.
                        PreviewBranch.renderPreview(preview, editor, markwon)
                    }
                    2 -> {
                        // Syncs first so the settings fields see the title and content just typed.
                        syncNoteFromEditor()
                        config.populateFields()
                    }
                }
            }
        })
        // Swiping is governed by the editSlide setting; the prev and sets buttons switch pages
        // either way.
        pager.isUserInputEnabled = Katty.config.editSlide()

        val changeTab = { page: Int ->
            try {
                // Toggles: tapping the button for the page already shown returns to the editor.
                // From page 1, prev goes to 0; from page 0, sets goes to 2.
                pager.setCurrentItem(if (pager.currentItem == page) 0 else page, true)
            } catch (e: Exception) {
                Toaster.show("快速滑动失败, 请左右滑动切换")
            }
        }
        binding.prev.setOnClickListener { changeTab.invoke(1) }
        binding.sets.setOnClickListener { changeTab.invoke(2) }
        binding.title.text = (if (doing < 2) "新建" else "编辑") + (if (essay) "笔记" else "独页")
        menu = MenuPopup(this).apply {
            add("公开", "所有人可见", R.drawable.ic_edit_public)
            add("私密", "仅自己可见", R.drawable.ic_edit_privacy)
            add("隐藏", "知之者才可见", R.drawable.ic_edit_conceal)
            add("密码保护", "知之密码可见", R.drawable.ic_edit_password)
            add("等待审核", "后台列表可见", R.drawable.ic_edit_audit)
            add("云端草稿", "实时云端草稿", R.drawable.ic_edit_draught)
            add("本地草稿", "立即保存草稿", R.drawable.ic_edit_draught_local)
            setOnSelect { _, _, which, _ ->
                if (which == 6) {
                    if (Katty.isArist()) {
                        saveDraft(true)
                        showMessage("已保存为本地草稿")
                    } else {
                        showFeatureTip(this@SpaceActivity, "本地草稿和自动保存功能")
                    }
                } else {
                    applyStatus(which)
                }
            }
            build()
        }
        // Runs after the pager and menu exist, because onSuccess calls applyStatus and sets the
        // editor fields.
        if (doing == 2) loadNote(noteId)
        Katty.run { startAutoSave() }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling the timer discards its scheduled task, so no tick arrives after destroy.
        autoSaveTimer.cancel()
        autoSaveTask.cancel()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // Results are used only when the editor has a portray. 1001 inserts picked graphics, 1002
        // uploads them directly with the spinner, and 1003 inserts a scan result.
        editor.portray?.let {
            when (requestCode) {
                1001 -> {
                    val resources = Picker.obtain(intent)
                    if (resources != null) {
                        it.insertGraphics(resources)
                        Stockpile.show(self, resources) { removed ->
                            if (removed) {
                                images.addAll(resources)
                            } else {
                                uploader.uploadAll(it, resources)
                            }
                        }
                    }
                }
                1002 -> {
                    val resources = Picker.obtain(intent)
                    if (resources != null) it.uploadImage(binding.loading, resources)
                }
                1003 -> {
                    // With no data there is no scan result to read.
                    if (intent == null) return
                    val result: HmsScan? = intent.getParcelableExtra("SCAN_RESULT")
                    if (result != null) it.insertScanResult(result)
                }
                else -> System.err.println("error match")
            }
        }
    }

    /**
     * back=true pulls the editor text first; the auto-save tick passes false because it has just
     * synced. An empty title becomes a date-time from Dat.ONLY_MONTH_SEC and is written back to
     * the editor too.
     */
    fun saveDraft(back: Boolean) {
        if (back) syncNoteFromEditor()
        saved = true
        note.modified = time()
        if (note.title.isEmpty()) {
            val prefix = date(time(), Dat.ONLY_MONTH_SEC.pattern)
            editor.title = prefix
            note.title = prefix
        }
        // The snapshot becomes what note.resolve() returns, so the next tick compares against the
        // saved state.
        lastSnapshot = note.resolve()
    }

    fun loadNote(nid: Int) {
        Katty.client.fetchNote(object : KatRequest<NoteModel>(self) {

            override fun buildParams(kathy: KathyService, vararg params: Any?): Array<out Any?> {
                return kathy.call(KatJsonBuilder().apply {
                    put("nid", nid)
                    // The note is requested by nid and by the type "post" or "page", based on
                    // essay.
                    put("type", if (essay) "post" else "page")
                })
            }

            override fun onStart() {
                binding.loading.isRefreshing = true
            }

            override fun onFinish() {
                binding.loading.isRefreshing = false
            }

            override fun onSuccess(data: NoteModel) {
                // The snapshot is taken before the editor is filled, so the loaded text itself
                // does not count as a change.
                note.resolve(data)
                lastSnapshot = note.toString()
                applyStatus(getStatusIndex())

                editor.title = note.title
                editor.content = note.content
                // The editPreview setting opens the fetched note on the preview page.
                if (Katty.config.editPreview()) {
                    binding.viewPager.currentItem = 1
                }
            }
        }).execute()
    }

    /**
     * Must run before any read of note.title or note.content that should reflect what was typed.
     */
    fun syncNoteFromEditor() {
        note.title = editor.title
        note.content = editor.content
    }

    fun getStatusIndex(): Int {
        // Unknown statuses fall back to index 0, "open".
        return when (note.status) {
            "open" -> 0
            "self" -> 1
            "hide" -> 2
            "code" -> 3
            "close" -> 4
            "draft" -> 5
            "draft." -> 6
            else -> 0
        }
    }

    fun applyStatus(which: Int) {
        // Set before the page check, so a rejected status 1 or 2 still leaves syncToCloud false.
        syncToCloud = which == 5
        if (!essay && (which == 1 || which == 2)) {
            Toaster.show("独立页面没有此状态属性")
            return
        }
        // Choosing 3 with a blank code opens the password dialog, but the status switches at once
        // without waiting for it.
        if (which == 3) {
            if (note.code.isBlank()) showPasswordDialog()
        }
        currentStatus = statusOptions[which]
        note.status = currentStatus[0]
        binding.stateIcon.setImageResource(editIcons[which])
    }

    /**
     * Runs on the handler's looper for each message 1.
     */
    fun onAutoSaveTick() {
        syncNoteFromEditor()
        val snapshot = note.toString()
        // No snapshot means the remote note is still being fetched, or the last upload failed
        // (uploadNote): nothing is saved until the user saves again.
        if (lastSnapshot != null && snapshot != lastSnapshot) {
            // The snapshot moves when a draft is saved or an upload starts. A change skipped because
            // an upload is running is sent on a later tick, and leaving before that still asks.
            if (syncToCloud) {
                // The notice is shown even when an upload is already running and this tick sends
                // nothing.
                showMessage("正在同步到云端中")
                if (!uploading) {
                    lastSnapshot = snapshot
                    uploadNote(false)
                }
            } else {
                lastSnapshot = snapshot
                saveDraft(false)
                showMessage("已自动保存为草稿")
            }
        }
    }

    /**
     * publish=true is a user action and shows toasts; false is an auto-sync that shows only the
     * notice. note.rely is sent as the nid.
     */
    fun uploadNote(publish: Boolean) {
        Katty.client.saveNote(object : KatRequest<Map<String, Any>>(self) {

            override fun buildParams(kathy: KathyService, vararg params: Any?): Array<out Any?> {
                return kathy.call(KatJsonBuilder().apply {
                    put("nid", note.rely)
                    put("title", note.title)
                    put("content", note.content)
                    val slug = note.slug
                    // slug, tags and extras are sent only when non-blank or non-empty.
                    if (slug.isNotBlank()) put("slug", slug)
                    put("type", if (essay) "post" else "page")
                    put("code", note.code)
                    put("status", currentStatus[0])

                    if (essay) {
                        put("meta", note.meta)
                        val tags = note.tags
                        if (tags.isNotEmpty()) {
                            put("tags", tags)
                        }
                    } else {
                        put("order", note.order)
                        put("envoy", note.envoy)
                    }
                    val extras = note.extras
                    if (!extras.isNullOrEmpty()) put("extras", extras)
                    put("allowPing", note.allowPing)
                    put("allowDisc", note.allowDisc)
                })
            }

            override fun onStart() {
                uploading = true
                binding.loading.isRefreshing = true
                if (publish) Toaster.show(if (published) "更新中..." else "发布中...")
            }

            override fun onFinish() {
                uploading = false
                binding.loading.isRefreshing = false
            }

            override fun onSuccess(data: Map<String, Any>) {
                // The previous local copy is deleted before the note takes the server's data, and
                // the snapshot follows the returned note.
                note.delete()
                note.resolve(data)
                lastSnapshot = note.toString()
                doing = 1

                if (publish) {
                    LoadingHelper.feedback(this@SpaceActivity)
                    Toaster.show("${if (published) "更新为" else "发布为"}${currentStatus[1]}成功")
                } else {
                    showMessage("已自动同步到云端")
                }
                published = true
                saved = true
            }

            override fun onError(error: Exception) {
                // The unsent text no longer counts as kept, so leaving asks first.
                lastSnapshot = null
                // For users passing isArist, saveDraft sets lastSnapshot again, so auto save
                // resumes; otherwise it stays null until the next save.
                if (Katty.isArist()) {
                    saveDraft(true)
                    showMessage("服务器异常,已存为草稿")
                }
                super.onError(error)
            }
        }).execute()
    }
}
