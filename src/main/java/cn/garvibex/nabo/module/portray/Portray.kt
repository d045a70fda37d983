/*
 * Connects a Markdown EditText to a toolbar of buttons and a grid of extension items, and inserts
 * Markdown syntax at the cursor or around the current selection. Construction attaches a
 * MarkwonEditor-backed EditorWatcher that runs on a cached thread pool, fills the toolbar from
 * createOperateButtons, and binds a SpaceAdapter.CodeAdapter to the grid. The image, OCR and scan
 * flows are started with request codes 1001, 1002 and 1003. insertGraphics, insertScanResult and
 * uploadImage accept the kinds of results those flows produce. uploadImage compresses the image,
 * encodes it as Base64 and sends it through OcrRequest, which writes the recognized lines back
 * into the text.
 */
package cn.garvibex.nabo.module.portray

import android.Manifest
import android.annotation.SuppressLint
import android.util.Base64
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import json.KatJsonBuilder
import compress.Compressor
import compress.CompressOptions
import cn.garvibex.nabo.R
import cn.garvibex.nabo.actual.KatActivity
import cn.garvibex.nabo.katty.Katty
import cn.garvibex.nabo.model.MediaModel
import cn.garvibex.nabo.module.loading.LoadingView
import cn.garvibex.nabo.module.permit.Permission
import cn.garvibex.nabo.module.picker.model.Graphic
import cn.garvibex.nabo.module.picker.model.Mime
import cn.garvibex.nabo.module.space.SpaceAdapter
import cn.garvibex.nabo.utils.showFeatureTip
import com.huawei.hms.hmsscankit.ScanUtil
import com.huawei.hms.ml.scan.HmsScan
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions
import editor.OperateButton
import dialog.MessageDialog
import io.noties.markwon.editor.MarkwonEditor
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.Executors
import markdown.RendererFactory
import request.Kathy
import request.RequestTask
import picker.Picker
import io.noties.markwon.Markwon
import toast.Toaster
import util.ClipboardUtil
import util.KeyboardUtil
import editor.EditorWatcher
import editor.History
import json.JsonUtil

/**
 * The primary constructor takes a ready Markwon for highlighting, the toolbar container, the
 * extension grid and the field being edited.
 */
class Portray(
    val activity: KatActivity<*>,
    markwon: Markwon,
    operate: LinearLayout,
    spreading: RecyclerView,
    edit: EditText
) {
    /**
     * The init block always assigns this, so beginBatchEdit and endBatchEdit can use it at any
     * time after construction.
     */
    lateinit var watcher: EditorWatcher

    val recyclerView = spreading
    val editText = edit
    private val history = History(editText)
    /**
     * This flag starts false and only toggleRecyclerVisibility flips it, so the first toggle shows
     * the grid whatever visibility the layout gave it.
     */
    private var operateShown = false

    /**
     * These templates are read from Katty.config only once, at construction, and insertGraphics
     * fills in their {name} and {url} placeholders; a later change to the config does not reach an
     * existing instance.
     */
    private val imageTag: String
    private val videoTag: String

    init {
        val config = Katty.config
        imageTag = config.imageFormat()
        videoTag = config.videoFormat()

        val editor = MarkwonEditor.create(markwon)
        // 启用编辑文本监视器以自动高亮和自动替换
        // 为了获得更好的性能，EditorWatcher在后台工作
        val service = Executors.newCachedThreadPool()
        watcher = EditorWatcher(editor, service, editText)
        editText.addTextChangedListener(watcher)

        val inflater = activity.layoutInflater
        val operates = createOperateButtons()
        // Each button inflates its own view into the container and is appended to it, so the
        // toolbar shows the buttons in the order of the array from createOperateButtons.
        operates.forEach { operate.addView(it.createView(inflater, operate)) }

        // 初始化拓展按钮
        val adapter = SpaceAdapter.CodeAdapter(activity, this)
        recyclerView.apply {
            // The extension items are laid out in five columns, and setHasFixedSize tells the
            // RecyclerView that changes to the items do not change its own size.
            layoutManager = GridLayoutManager(activity, 5)
            setHasFixedSize(true)
            this.adapter = adapter
        }
        adapter.loadCodes(activity)
    }

    /**
     * This constructor builds the Markwon instance with RendererFactory.create(activity) and
     * otherwise delegates unchanged to the primary constructor.
     */
    constructor(
        activity: KatActivity<*>,
        operaView: LinearLayout,
        spreadView: RecyclerView,
        edit: EditText
    ) : this(
        activity,
        RendererFactory.create(activity),
        operaView, spreadView, edit
    )

    /**
     * 切换文本加粗
     * 如果已选择，用加粗星号包裹选中文本，如果未选择，则添加加粗星号
     */
    fun toggleBold() {
        val text = editText.text
        val selection = editText.selectionStart
        val selectionEnd = editText.selectionEnd

        // With no selection, four asterisks are inserted and the cursor is moved two places
        // forward, between the pairs; for example, a cursor at 5 ends up at 7.
        if (selection == selectionEnd) {
            // 未选择
            // 转到中间位置
            text.insert(selection, "****")
            editText.setSelection(selection + 2)
        } else {
            // The closing marker goes in first so that the start offset stays valid; for example,
            // selecting "b" (1..2) in "abc" gives "ab**c" and then "a**b**c".
            text.insert(selectionEnd, "**")
            text.insert(selection, "**")
        }
    }

    /**
     * 切换文本斜体
     */
    fun toggleItalic() {
        val text = editText.text
        val selection = editText.selectionStart
        val selectionEnd = editText.selectionEnd

        if (selection == selectionEnd) {
            // 未选择
            // 转到中间位置
            text.insert(selection, "**")
            // One asterisk on each side: the cursor moves one place, so it sits between the two
            // inserted characters.
            editText.setSelection(selection + 1)
        } else {
            text.insert(selectionEnd, "*")
            text.insert(selection, "*")
        }
    }

    /**
     * 切换文本加删除线
     */
    fun toggleStrike() {
        val text = editText.text
        val selection = editText.selectionStart
        val selectionEnd = editText.selectionEnd

        if (selection == selectionEnd) {
            // 未选择
            // 转到中间位置
            text.insert(selection, "~~~~")
            // This works like bold, with tildes: four are inserted and the cursor goes back to
            // between the two pairs.
            editText.setSelection(selection + 2)
        } else {
            text.insert(selectionEnd, "~~")
            text.insert(selection, "~~")
        }
    }

    /**
     * The selected text, if any, becomes the item text: a newline is added after the selection and
     * "\n - " before it; the cursor is not moved explicitly.
     */
    fun insertList() {
        val text = editText.text
        val selection = editText.selectionStart
        val selectionEnd = editText.selectionEnd

        // 我们不处理有选择长度的情况
        if (selection != selectionEnd) {
            text.insert(selectionEnd, "\n")
        }
        text.insert(selection, "\n - ")
    }

    fun insertLink() {
        val text = editText.text
        val selectionStart = editText.selectionStart
        val selectionEnd = editText.selectionEnd

        if (selectionStart == selectionEnd) {
            // 未选择
            // 将光标定位到括号之间
            text.insert(selectionStart, "[]()")
            // Three places past the start lands between "(" and ")", ready for the URL.
            editText.setSelection(selectionStart + 3)
        } else {
            // With a selection, the selected text becomes the URL; for example, selecting "url" at
            // 0..3 gives "[](url)", and the cursor moves to 1, inside the brackets, for the label.
            text.insert(selectionEnd, ")")
            text.insert(selectionStart, "[](")
            editText.setSelection(selectionStart + 1)
        }
    }

    /**
     * This follows the same steps as insertList, with the prefix "\n>" and no space after it.
     */
    fun insertQuote() {
        val text = editText.text
        val selection = editText.selectionStart
        val selectionEnd = editText.selectionEnd
        // 我们不尝试处理选择长度
        if (selection != selectionEnd) {
            text.insert(selectionEnd, "\n")
        }

        text.insert(selection, "\n>")
    }

    fun insertHeader1() {
        // 插入一级标题
        insertLinePrefix("#")
    }

    fun insertHeader2() {
        // 插入二级标题
        insertLinePrefix("##")
    }

    fun insertHeader3() {
        // 插入三级标题
        insertLinePrefix("###")
    }

    fun insertHeader4() {
        // 插入4级标题
        insertLinePrefix("####")
    }

    fun insertHeader5() {
        // 插入5级标题
        insertLinePrefix("#####")
    }

    /**
     * 添加一个带有空格的标签前缀。
     *
     * 在选择开始处另起一行，
     * 如果有选择，则在选择末尾换行。
     * 然后添加标签后跟一个空格。
     *
     * @param prefix 要添加的标签，例如 #
     */
    fun insertLinePrefix(prefix: CharSequence) {
        // Nothing is toggled or replaced, so calling this twice adds a second prefixed line rather
        // than deepening the heading.
        val text = editText.text
        val selection = editText.selectionStart
        val selectionEnd = editText.selectionEnd

        // 我们不处理选择的情况
        if (selection != selectionEnd) {
            text.insert(selectionEnd, "\n")
        }
        text.insert(selection, "\n$prefix ")
    }

    /**
     * 在选择末尾插入文本
     */
    fun insertAtSelectionEnd(text: CharSequence) {
        // Only the selection end is used, so the text goes after any selected text and the
        // selection itself stays in place.
        val editable = editText.text
        val selectionEnd = editText.selectionEnd
        editable.insert(selectionEnd, text)
    }

    /**
     * 插入文本并调整光标或包裹选择
     *
     * @param text 要追加的文本
     * @param cursor 光标应该去的位置
     */
    @Synchronized
    fun insertWithSelection(text: CharSequence, cursor: Int) {
        // The cursor splits the text into an opening part [0, cursor) and a closing part [cursor,
        // length); @Synchronized locks the Portray instance, which replaceAll shares.
        val editable = editText.text ?: return

        val selectionStart = editText.selectionStart

        val length = text.length
        // For a cursor of 0 or past the end, the text is inserted at the start as a whole and the
        // selection is left as it is.
        if (cursor == 0 || cursor > length) {
            // 光标位置不在插入文本范围内，直接追加即可
            editable.insert(selectionStart, text)
            return
        }

        val selectionEnd = editText.selectionEnd
        if (selectionStart == selectionEnd) {
            // 没有选择
            editable.insert(selectionStart, text)
            // 调整光标位置到指定位置
            editText.setSelection(selectionStart + cursor)
        } else {
            // 有选择
            editable.insert(selectionEnd, text, cursor, length)
            editable.insert(selectionStart, text, 0, cursor)
        }
    }

    fun insertText(text: String) {
        // The text is inserted at the selection start, so a selection is kept and not replaced.
        editText.text.insert(editText.selectionStart, text)
    }

    @SuppressLint("SimpleDateFormat")
    fun insertTime() {
        // The timestamp uses the default time zone and locale, with precision to the minute and no
        // seconds.
        editText.text.insert(
            editText.selectionStart,
            SimpleDateFormat("yyyy-MM-dd HH:mm").format(Date())
        )
    }

    /**
     * insertGraphics wraps its loop in beginBatchEdit and endBatchEdit, so the watcher handles the
     * inserts as one batch; the two calls belong together.
     */
    fun beginBatchEdit() {
        watcher.beginBatch()
    }

    fun endBatchEdit() {
        watcher.endBatch()
    }

    fun undo() {
        // The soft keyboard is hidden before the History step.
        KeyboardUtil.hideKeyboard(activity)
        history.undo()
    }

    fun redo() {
        KeyboardUtil.hideKeyboard(activity)
        history.redo()
    }

    /**
     * Files whose isExist is false are skipped. Each remaining file becomes its own paragraph,
     * because its pattern starts and ends with a newline.
     */
    fun insertGraphics(list: ArrayList<Graphic>) {
        beginBatchEdit()
        for (graphic in list) {
            if (graphic.isExist) {
                // 文件单独成段
                val pattern = when {
                    // 如果它是图片 插入图片样式
                    graphic.isImage -> "\n${imageTag}\n"
                    // 如果它是视频 插入视频样式
                    graphic.isVideo -> "\n${videoTag}\n"
                    // 其他 插入附件样式
                    else -> "\n{name}:{url}\n"
                }
                insertText(
                    pattern
                        .replace(
                            "{name}",
                            graphic.displayName, false
                        )
                        .replace(
                            "{url}",
                            "file://${graphic.path}", false
                        )
                )
            }
        }
        endBatchEdit()
    }

    /**
     * Every occurrence of explore is replaced with the media link.
     */
    fun replaceWithMedia(explore: String, media: MediaModel) {
        replaceAll(explore, media.link)
    }

    @Synchronized
    fun replaceAll(tag: String, aim: String) {
        val editable = editText.text
        // 搜索起始位置
        var start = 0
        val tagLength = tag.length
        // An empty tag would match at every position, so the loop below would never end; returning
        // early avoids that.
        if (tagLength == 0) {
            return
        }
        // 逐个替换所有出现的标签
        while (true) {
            // The search uses the whole current text and goes on after the inserted text, so a
            // replacement that itself contains the tag is not searched again. Example: tag "x" and
            // aim "xx" turn "axb" into "axxb".
            val index = editable.toString().indexOf(tag, start, false)
            if (index == -1) {
                break
            }
            try {
                // A failed replace is only printed, and the search still goes on past that index.
                editable.replace(index, index + tagLength, aim)
            } catch (throwable: Exception) {
                throwable.printStackTrace()
            }
            start = index + aim.length
        }
    }

    /**
     * 切换扩展图标列表的显示/隐藏
     */
    fun toggleRecyclerVisibility() {
        // The grid switches between VISIBLE and GONE, so while hidden it takes up no layout space.
        operateShown = !operateShown
        recyclerView.visibility = if (operateShown) View.VISIBLE else View.GONE
    }

    fun pickImage() {
        // The picker opens only if the permission is granted; a denial shows a toast instead.
        Permission.requestPermission(
            activity,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            "南博申请读外部存权限\n选择图片或视频需要读外部存的权限"
        ) {
            if (it) {
                Picker.create().apply {
                    // Up to nine items of any MIME type can be picked, with numbered selection,
                    // four columns and no camera capture; each file may be at most 1200 * 1000 =
                    // 1,200,000 bytes.
                    maxSelectable(9)
                    countable(true)
                    spanCount(4)
                    mimeTypes(Mime.ofAll())
                    captureEnabled(false)
                    maxFileSize(1200 * 1000L)
                    minFileSize(0L)
                    forResult(activity, 1001)
                }
            } else {
                Toaster.show("此功能需要该权限")
            }
        }
    }

    /**
     * 启动扫码
     */
    fun startScan() {
        Permission.requestPermission(
            activity,
            Manifest.permission.CAMERA,
            "南博申请相机权限\n扫码识别需要使用相机, 申请相机权限用于识别二维码"
        ) {
            if (it) {
                // The scan is started for a result with request code 1003.
                ScanUtil.startScan(
                    activity,
                    1003,
                    HmsScanAnalyzerOptions.Creator().setHmsScanTypes(0).create()
                )
            } else {
                Toaster.show("此功能需要该权限")
            }
        }
    }

    fun insertScanResult(scan: HmsScan) {
        // The scanner's raw text is inserted at the cursor.
        insertText(scan.originalValue)
    }

    /**
     * 启动OCR
     */
    fun startOcr() {
        val dialog = MessageDialog(activity)
        dialog.setTitle("文字识别")
        dialog.setMessage("通过人工智能扫描图片,将图片内容转为文本")
        dialog.addButton("扫描图片") {
            // If isArist() is false, the button shows a feature tip instead of opening the picker;
            // a denied permission in this branch has no visible response.
            if (Katty.isArist()) {
                Katty.run {
                    Permission.requestPermission(
                        activity,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        "南博申请读外部存权限\n选择图片或视频需要读外部存的权限"
                    ) {
                        if (it) {
                            Picker.create().apply {
                                // One image at most, delivered with request code 1002.
                                maxSelectable(1)
                                countable(true)
                                spanCount(4)
                                mimeTypes(Mime.ofImage())
                                forResult(activity, 1002)
                            }
                        }
                    }
                }
            } else {
                showFeatureTip(activity, "使用文字识别")
            }
        }
        dialog.show()
    }

    /**
     * Only the first graphic is used; an empty list, like any compression or read failure, is
     * caught and reported as an image compression failure.
     */
    fun uploadImage(indicator: Any?, list: ArrayList<Graphic>) {
        // Compress
        val base64 = try {
            val compressed = Compressor.compress(
                activity, File(list[0].path),
                CompressOptions(70)
            )
            // Base64 编码后放入 json
            Base64.encodeToString(compressed.readBytes(), Base64.NO_WRAP)
        } catch (thr: Exception) {
            Toaster.show("图片压缩失败")
            return
        }
        val request = OcrRequest(indicator, base64, this, activity)
        Katty.session.ocr(request).execute()
    }

    /**
     * The indicator may be a LoadingView or a SwipeRefreshLayout; onStart turns its spinner on and
     * onFinish turns it off, and any other type, null included, is ignored.
     */
    class OcrRequest(
        private val indicator: Any?,
        private val base64: String,
        private val portray: Portray,
        activity: KatActivity<*>
    ) : RequestTask<String>(activity) {

        override fun onStart() {
            when (indicator) {
                is LoadingView -> indicator.setRefreshing(true)
                is SwipeRefreshLayout -> indicator.isRefreshing = true
            }
        }

        override fun buildParams(kathy: Kathy, vararg params: Any?): Array<out Any?> {
            // The request body is a JSON object with a single "image" key that holds the Base64
            // string.
            return kathy.call(
                KatJsonBuilder().apply {
                    Katty.run { put("image", base64) }
                }
            )
        }

        override fun onSuccess(response: String) {
            if (response == null) return
            // The reply must be a JSON object with a "words_result" list; if the parsed value or
            // that field has another type, nothing happens.
            val result = JsonUtil.parse(response)
            if (result is Map<*, *>) {
                val words = result["words_result"]
                if (words is List<*>) {
                    if (words.isEmpty()) {
                        Toaster.show("未识别到内容")
                        return
                    }
                    // Each object entry adds its "words" value followed by a newline, and entries
                    // of other types are skipped; for example, [{"words":"a"},{"words":"b"}]
                    // inserts "a\nb\n".
                    val writer = StringBuilder()
                    words.forEach {
                        if (it is Map<*, *>) {
                            writer.append(it["words"])
                            writer.append("\n")
                        }
                    }
                    portray.insertText(writer.toString())
                }
            }
        }

        override fun onFinish() {
            when (indicator) {
                is LoadingView -> indicator.setRefreshing(false)
                is SwipeRefreshLayout -> indicator.isRefreshing = false
            }
        }
    }

    /**
     * 运营按钮
     */
    fun createOperateButtons(): Array<OperateButton> {
        // editMulti() chooses between the full toolbar of 19 buttons and the short toolbar of 5;
        // scan, OCR, formatting, time and headings appear only in the full one.
        return if (Katty.config.editMulti()) {
            // 完整的编辑器
            arrayOf(
                // 扩展组件
                OperateButton(R.drawable.ic_edit_more) { toggleRecyclerVisibility() },
                // 撤销
                OperateButton(R.drawable.ic_edit_undo) { undo() },
                // 重做
                OperateButton(R.drawable.ic_edit_redo) { redo() },
                // 粘贴
                OperateButton(R.drawable.ic_edit_paste) { pasteFromClipboard() },
                // 扫码
                OperateButton(R.drawable.ic_edit_scan) { startScan() },
                // 文字识别
                OperateButton(R.drawable.ic_edit_ocr) { startOcr() },
                // 图片
                OperateButton(R.drawable.ic_edit_img) { pickImage() },
                // 列表
                OperateButton(R.drawable.ic_edit_list) { insertList() },
                // 链接
                OperateButton(R.drawable.ic_edit_link) { insertLink() },
                // 加粗
                OperateButton(R.drawable.ic_edit_format_bold) { toggleBold() },
                // 删除线
                OperateButton(R.drawable.ic_edit_format_strike) { toggleStrike() },
                // 斜体
                OperateButton(R.drawable.ic_edit_format_italic) { toggleItalic() },
                // 引用
                OperateButton(R.drawable.ic_edit_format_quote) { insertQuote() },
                // 时间
                OperateButton(R.drawable.ic_edit_time) { insertTime() },
                // 标题1
                OperateButton(R.drawable.ic_edit_format_header_1) { insertHeader1() },
                // 标题2
                OperateButton(R.drawable.ic_edit_format_header_2) { insertHeader2() },
                // 标题3
                OperateButton(R.drawable.ic_edit_format_header_3) { insertHeader3() },
                // 标题4
                OperateButton(R.drawable.ic_edit_format_header_4) { insertHeader4() },
                // 标题5
                OperateButton(R.drawable.ic_edit_format_header_5) { insertHeader5() },
            )
        } else {
            // 简约版
            arrayOf(
                // 扩展组件
                OperateButton(R.drawable.ic_edit_more) { toggleRecyclerVisibility() },
                // 撤销
                OperateButton(R.drawable.ic_edit_undo) { undo() },
                // 重做
                OperateButton(R.drawable.ic_edit_redo) { redo() },
                // 粘贴
                OperateButton(R.drawable.ic_edit_paste) { pasteFromClipboard() },
                // 图片
                OperateButton(R.drawable.ic_edit_img) { pickImage() },
            )
        }
    }

    fun pasteFromClipboard() {
        // If the clipboard has no text, nothing happens; otherwise the text is inserted at the
        // selection start and the selection is not replaced.
        val clipboard = ClipboardUtil.readText(activity) ?: return
        editText.text.insert(editText.selectionStart, clipboard.toString())
    }
}
