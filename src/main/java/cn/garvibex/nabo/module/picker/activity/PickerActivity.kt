/*
 * Runs a media picker screen that reads a PickerConfig from the intent, loads the album list
 * asynchronously and opens the first album. It shows the album's media in a grid and previews one
 * item at a time, either in an image container or a video player. The grid adapter shares the
 * selectedGraphics and graphics lists by reference, so both lists are changed in place and then
 * the adapter is notified. currentGraphic, pressedGraphic and previewView track what is being
 * previewed, and every tap result code passes through checkPickResult before anything changes.
 * Confirming hands the selection to Picker.complete, and media returned by another activity is
 * inserted at the top of the albums and selected.
 */
package cn.garvibex.nabo.module.picker.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import checker.PickChecker
import cn.garvibex.nabo.R
import cn.garvibex.nabo.databinding.ActivityPickerBinding
import cn.garvibex.nabo.katty.Katty
import cn.garvibex.nabo.module.picker.PickerConfig
import cn.garvibex.nabo.module.picker.adapter.FolderAdapter
import cn.garvibex.nabo.module.picker.adapter.ImageAdapter
import cn.garvibex.nabo.module.picker.model.Collect
import cn.garvibex.nabo.module.picker.model.Graphic
import java.lang.ref.WeakReference
import picker.Picker
import preview.ImageContainer
import preview.VideoContainer
import toast.Toaster
import util.Drawables
import util.Screens
import util.ViewStyles

/**
 * 图片/视频选择器 Activity。
 * 提供图片网格选择、预览、文件夹切换、压缩模式切换等功能。
 */
class PickerActivity : AppCompatActivity() {

    /** 页面视图绑定 */
    lateinit var binding: ActivityPickerBinding
    /** 选择器配置 */
    lateinit var config: PickerConfig
    /** 图片网格适配器 */
    lateinit var imageAdapter: ImageAdapter
    /** 文件夹列表适配器 */
    lateinit var folderAdapter: FolderAdapter
    /** 图片预览容器 */
    lateinit var imageContainer: ImageContainer
    /** 视频预览容器，负责视频播放、暂停与恢复 */
    lateinit var videoContainer: VideoContainer
    /** 已选图片集 */
    var selectedGraphics = ArrayList<Graphic>()
        /**
         * The same instance is given to ImageAdapter, so it is only ever changed in place with
         * add, remove or clear, never reassigned.
         */
        private set
    /** 当前相册中的图片 */
    private val graphics: MutableList<Graphic> = ArrayList()
    /** 当前预览显示的 ImageView 视图 */
    private var previewView: ImageView? = null
    /** 上一个被按下的图片，切换时取消其按下状态 */
    private var pressedGraphic: Graphic? = null
    /** 所有相册集合列表 */
    private var collects: MutableList<Collect> = ArrayList()
    /**
     * Set once from Screens.mode() in onCreate and passed to imageContainer.show for each image
     * preview.
     */
    private var mode = 0
    /** 当前页面停留的图片 */
    var currentGraphic: Graphic? = null
        private set
    private var activityRef: WeakReference<Activity>? = null

    /**
     * The weak reference is created on first read and always points to this activity. The result
     * is passed to Picker.showLoading.
     */
    val activity: Activity?
        get() {
            if (activityRef == null) {
                activityRef = WeakReference(this)
            }
            return activityRef!!.get()
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
        binding = ActivityPickerBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.backImg.setOnClickListener(
            View.OnClickListener { view: View? ->
                this@PickerActivity.onBackPressed()
            }
        )
        //init
        config = getIntent().getSerializableExtra("select_config") as PickerConfig
        // config was read from the "select_config" extra just above. The cast throws if the extra
        // is absent or has another type, and every later step depends on config.
        mode = Screens.mode()
        // This shared Graphic flag is set from Katty's config before any media is loaded.
        Graphic.compressByDefault = Katty.config.hifiCompress()
        //style
        ViewStyles.applyBackground(binding.next, "#50B0B0B0", 30f)
        ViewStyles.applyBackground(binding.compress, "#80000000", 15f)
        //listener
        binding.masker.setOnClickListener(
            View.OnClickListener { view: View? -> this@PickerActivity.onFolderClick() }
        )
        binding.compress.setOnClickListener(
            View.OnClickListener { view: View? -> this@PickerActivity.onCompressClick() }
        )
        //container
        videoContainer = VideoContainer()
        imageContainer = ImageContainer(binding.container)
        //tips
        binding.title.setText(if (config.isShowVideo() && config.isShowImage()) "图片和视频" else if (config.isShowVideo()) "视频选择" else "图片选择")
        binding.next.setOnClickListener(
            View.OnClickListener { view: View? ->
                this@PickerActivity.onNextClick()
            })
        binding.title.setOnClickListener(
            View.OnClickListener { view: View? -> this@PickerActivity.onTitleClick() }
        )

        // Both lists are passed by reference, so later in-place edits followed by
        // notifyDataSetChanged are what refresh the grid.
        imageAdapter = ImageAdapter(selectedGraphics, graphics, config)
        imageAdapter.setHasStableIds(true)
        // Grid taps arrive with the adapter position and a PickChecker result code. Taps on the
        // body go to preview, and taps on the check box go to toggleSelection.
        imageAdapter.click = { graphic, position, code ->
            onPageChanged(graphic, position, code)
        }
        imageAdapter.check = { graphic, code ->
            this@PickerActivity.toggleSelection(graphic, code)
        }
        val recyclerView: RecyclerView = binding.imaging
        recyclerView.setLayoutManager(GridLayoutManager(this, config.getColumnCount()))
        recyclerView.setAdapter(this.imageAdapter)
        this.folderAdapter = FolderAdapter()
        // Starts empty; setCollects replaces the list once Picker.loadCollects calls back.
        folderAdapter.setFolders(collects)
        // fromFolder is true here so that the panel closes after a folder is chosen.
        folderAdapter.itemClickListener = { _, i: Int ->
            this@PickerActivity.selectCollect(i, true)
        }
        binding.folding.setLayoutManager(LinearLayoutManager(this))
        // The panel starts hidden. toggleFolderPanel and onBackPressed use GONE versus VISIBLE as
        // the only open or closed state.
        binding.folding.setVisibility(View.GONE)
        binding.folding.setAdapter(this.folderAdapter)
        // The selection is empty at this point, so the button starts disabled and grey.
        updateNextButton(selectedGraphics)
        // The load finishes asynchronously. setCollects then stores the albums and opens album 0.
        Picker.loadCollects(
            this,
            config.getMimeTypes()
        ) { loaded ->
            this@PickerActivity.onCollectsLoaded(loaded)
        }
    }

    private fun onFolderClick() {
        toggleFolderPanel()
    }

    /**
     * Does nothing when no item is previewed. Switching back to the original is always allowed,
     * but switching on compression needs Katty.isArist().
     */
    private fun onCompressClick() {
        val g = currentGraphic
        if (g != null) {
            if (g.isCompress()) {
                g.setCompress(false)
                showOriginalLabel()
                Toaster.show("已选择原图模式")
            } else {
                if (Katty.isArist()) {
                    g.setCompress(true)
                    showCompressLabel()
                    Toaster.show("已选择压缩模式")
                } else {
                    Toaster.show("南博会员才可使用高保真压缩功能")
                }
            }
        }
    }


    private fun onNextClick() {
        confirmSelection()
    }

    private fun onTitleClick() {
        toggleFolderPanel()
    }

    private fun onCollectsLoaded(loaded: ArrayList<Collect>?) {
        setCollects(loaded)
    }


    /**
     * 显示压缩模式的标签
     */
    fun showCompressLabel() {
        binding.compress.setText("压缩")
        binding.compress.setCompoundDrawablesWithIntrinsicBounds(Drawables.get(resources, R.drawable.ic_v5_picker_compress), null, null, null)
    }

    /**
     * 显示原图的标签
     */
    fun showOriginalLabel() {
        binding.compress.setText("原图")
        binding.compress.setCompoundDrawablesWithIntrinsicBounds(Drawables.get(resources, R.drawable.ic_v5_picker_original), null, null, null)
    }

    /**
     * 文件夹选择区域的弹出和隐藏：箭头旋转、列表动画与遮罩的显示/隐藏
     */
    fun toggleFolderPanel() {
        val container: ViewGroup = binding.folding
        // The mask, the arrow rotation and the list visibility switch together, each with its own
        // in or out animation.
        if (container.getVisibility() == View.GONE) {
            binding.masker.setVisibility(View.VISIBLE)
            rotateFolderArrow(true)
            container.setVisibility(View.VISIBLE)
            container.setAnimation(AnimationUtils.loadAnimation(this, R.anim.picker_anim_in))
        } else {
            binding.masker.setVisibility(View.GONE)
            rotateFolderArrow(false)
            container.setVisibility(View.GONE)
            container.setAnimation(AnimationUtils.loadAnimation(this, R.anim.picker_anim_up))
        }
    }

    fun rotateFolderArrow(rotate: Boolean) {
        // The arrow is turned 180 degrees while the panel is open and set back to 0 when it
        // closes.
        binding.arrowImg.setRotation(if (rotate) 180f else 0f)
    }


    /**
     * 切换被选择的相册，并加载该集中内容。
     * 由文件夹点击和 [setCollects] 默认加载共同使用
     */
    @SuppressLint("NotifyDataSetChanged")
    fun selectCollect(index: Int, fromFolder: Boolean) {
        // index must be valid. setCollects passes 0 only after a non-empty check, and folder
        // clicks pass an adapter position.
        val selected: Collect = collects.get(index)
        // Every flag is cleared first, so only the chosen album is marked as selected.
        val iterator: MutableIterator<Collect> = collects.iterator()
        while (iterator.hasNext()) {
            val c: Collect = iterator.next()
            c.isSelected = false
        }
        selected.isSelected = true
        folderAdapter.notifyDataSetChanged()
        binding.title.setText(selected.name)
        // Only folder clicks close the panel. The initial call from setCollects runs while the
        // panel is hidden, and toggling there would open it.
        if (fromFolder) {
            toggleFolderPanel()
        }
        loadCollectGraphics(selected)
    }


    /**
     * 加载某个相册集中的所有图片。
     * 如果该集尚未加载，先执行查询，并在回调中补充视频相册。
     */
    fun loadCollectGraphics(collect: Collect) {
        val loaded: ArrayList<Graphic>? = collect.graphics
        // An album counts as loaded once its graphics list is non-empty. An album that loaded
        // empty is queried again each time it is opened.
        if (loaded == null || loaded.size == 0) {
            // A loading dialog appears only for an album that is not the all-media album and has
            // more than 1000 items. For example, 1500 items shows one and 800 does not.
            val loading = if (collect.isAllMedia() || collect.count <= 1000) null else Picker.showLoading(activity)
            Picker.loadGraphics(
                this, collect, config.getMimeTypes(), 40,
                { list ->
                    loading?.dismiss()
                    collect.graphics = list
                    showCollectGraphics(collect)
                },
                { list, videoSet ->
                    loading?.dismiss()
                    collect.graphics = list
                    showCollectGraphics(collect)
                    // When both images and videos are shown, a non-empty video album that is not
                    // yet listed is inserted at index 1, right after the first album.
                    if (config.isShowImage() && config.isShowVideo() && videoSet != null) {
                        if (videoSet.graphics != null && videoSet.graphics.size > 0) {
                            if (!collects.contains(videoSet)) {
                                collects.add(1, videoSet)
                                folderAdapter.setFolders(collects)
                            }
                        }
                    }
                }
            )
        } else {
            showCollectGraphics(collect)
        }
    }

    /**
     * 处理图片预览切换
     */
    fun onPageChanged(graphic: Graphic?, position: Int, code: Int) {
        // 不可选择的媒体，无法预览
        if (checkPickResult(code, false)) {
            // graphic is force-unwrapped here, so callers must pass a non-null graphic whenever
            // graphics holds more than position items.
            if (!graphics.isEmpty() && graphics.size > position) {
                // Reaches here for OK, and also for LIMIT, because the preview call passes
                // select=false. A full selection therefore still allows previewing.
                selectGraphic(graphic!!)
            }
        }
    }

    /**
     * Removes an already selected item from the list and the preview container. Otherwise it
     * previews the item, adds it and binds it to the current image view. The button and labels are
     * refreshed in both cases.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun toggleSelection(graphic: Graphic, code: Int) {
        if (checkPickResult(code, true)) {
            // 若已被选择
            if (selectedGraphics.contains(graphic)) {
                selectedGraphics.remove(graphic)
                imageContainer.remove(graphic)
                updateNextButton(selectedGraphics)
                refreshCompressState()
            }
            // 若没被选择
            else {
                // 展示
                selectGraphic(graphic)
                // 加入队列
                if (!selectedGraphics.contains(graphic)) {
                    // selectGraphic may already have put the item in the list, because the
                    // auto-complete video path clears the list and adds it. This check stops a
                    // second copy.
                    selectedGraphics.add(graphic)
                }
                if (previewView != null) {
                    // Binds the selected item to the current preview view. The guard covers a
                    // selected video, which clears previewView.
                    imageContainer.attach(previewView!!, graphic)
                }
                // 更新按钮状态
                updateNextButton(selectedGraphics)
            }
            // A full refresh updates the checked state of every cell, not only the tapped one.
            imageAdapter.notifyDataSetChanged()
        }
    }

    /**
     * 确认已选图片集
     */
    fun confirmSelection() {
        if (selectedGraphics.isEmpty()) {
            Toaster.show("请选择文件")
            return
        }
        // The check applies only when the first selected item is an image. A selected current
        // preview whose drawable is missing or has zero width or height blocks submission.
        if ((selectedGraphics.size < 1) || selectedGraphics[0].isImage()) {
            // 当前预览的图片已选但未能加载时，不允许提交
            if (previewView != null && currentGraphic != null) {
                if (selectedGraphics.contains(currentGraphic)) {
                    if (previewView!!.getDrawable() == null || (previewView!!.getDrawable().intrinsicHeight == 0) || previewView!!.getDrawable().intrinsicWidth == 0) {
                        Toaster.show("该文件已选过或无法选择!")
                        return
                    }
                }
            }
        }
        // The whole selection is handed to Picker.complete in selection order.
        Picker.complete(this, selectedGraphics)
    }

    /**
     * 检查选择结果码是否允许继续，不允许时提示原因。
     */
    fun checkPickResult(code: Int, select: Boolean): Boolean {
        // OK passes. LIMIT passes only for a preview (select=false). Any other code shows
        // PickChecker's message, when it is not empty, and fails. For example, LIMIT on a check
        // box tap shows a message and returns false.
        if (code != PickChecker.OK) {
            if (!select && code == PickChecker.LIMIT) {
                return true
            }
            val message: String = PickChecker.message(this, code, config)
            if (message.length > 0) {
                Toaster.show(message)
            }
            return false
        }
        return true
    }


    /**
     * 更新下一步按钮状态
     */
    @SuppressLint("DefaultLocale")
    fun updateNextButton(list: ArrayList<Graphic>?) {
        // An empty or null list disables the button.
        if (list.isNullOrEmpty()) {
            binding.next.setEnabled(false)
            ViewStyles.applyBackground(binding.next, "#50B0B0B0", 30f)
            binding.selectNum.setVisibility(View.GONE)
        } else {
            binding.next.setEnabled(true)
            // The enabled style is red, and the disabled style matches the grey set up in
            // onCreate. The badge shows the number of selected items.
            ViewStyles.applyBackgroundColor(binding.next, Color.RED, 30f)
            binding.selectNum.setVisibility(View.VISIBLE)
            binding.selectNum.setText(list.size.toString())
        }
    }

    /**
     * 在预览容器中展示指定图片/视频。
     * 如果是图片，则进行图片初始化与配置，如果是视频，则进入视频播放模式
     */
    @SuppressLint("NotifyDataSetChanged")
    fun selectGraphic(graphic: Graphic) {
        // currentGraphic is set before the early return below, so compress toggles always act on
        // the item tapped last.
        currentGraphic = graphic
        //1.先取消选择，避免多个图标预览
        if (pressedGraphic != null) {
            // Tapping the item already pressed re-renders nothing.
            if (pressedGraphic == graphic) {
                return
            } else {
                pressedGraphic!!.setPress(false)
            }
        }
        graphic.setPress(true)
        //2.展示
        if (graphic.isVideo()) {
            //直选
            if (config.isVideoSinglePickAndAutoComplete()) {
                // In single-pick video mode, the selection is replaced by this video and submitted
                // at once. pressedGraphic and the labels are not updated on this path.
                selectedGraphics.clear()
                selectedGraphics.add(graphic)
                //自动选中
                confirmSelection()
                return
            } else {
                videoContainer.play(binding.container, graphic)
                // previewView is cleared for videos, so attach in toggleSelection and the drawable
                // check in confirmSelection skip them.
                previewView = null
            }
        } else {
            previewView = imageContainer.show(this, graphic, mode)
        }
        // 刷新原图/压缩标签
        refreshCompressState()
        // 刷新列表状态
        imageAdapter.notifyDataSetChanged()
        // Recorded last, so the next call can unpress this item.
        pressedGraphic = currentGraphic
    }

    /**
     * 按当前图片刷新原图/压缩标签，仅图片显示该标签
     */
    fun refreshCompressState() {
        // With no current item, the label stays as it is. Otherwise it follows isCompress and is
        // visible only for images.
        val graphic = currentGraphic
        if (graphic != null) {
            if (graphic.isCompress()) {
                showCompressLabel()
            } else {
                showOriginalLabel()
            }
            binding.compress.setVisibility(if (graphic.isImage()) View.VISIBLE else View.GONE)
        }
    }

    /**
     * 进入页面时，查询相册集的结果回调
     */
    fun setCollects(collects: MutableList<Collect>?) {
        // Both a missing or empty album list and a single album with a count of 0 show the same
        // toast and keep the empty folder list.
        if ((collects == null) || collects.size == 0) {
            Toaster.show("暂未发现媒体文件")
            return
        }
        if ((collects.size == 1) && collects[0].count == 0) {
            Toaster.show("暂未发现媒体文件")
            return
        }
        // The field takes the loaded list itself. Later inserts at index 1 and index 0 change this
        // same list.
        this.collects = collects
        folderAdapter.setFolders(this.collects)
        selectCollect(0, false)
    }

    /**
     * 展示相册中的媒体，并预览第一个可选项。
     */
    @SuppressLint("NotifyDataSetChanged")
    fun showCollectGraphics(collect: Collect?) {
        // A missing album or one with a null or empty graphics list returns here.
        if (collect?.graphics.isNullOrEmpty()) {
            return
        } else {
            // The shared list is refilled in place, so the adapter keeps its reference.
            graphics.clear()
            graphics.addAll(collect!!.graphics)
            imageAdapter.notifyDataSetChanged()
            val i: Int = findFirstValidIndex()
            // -1 means no item passes the checks, so no preview is shown.
            if (i < 0) {
                return
            }
            // The index shifts by one when the camera cell takes the first slot of the grid.
            // Result code 0 lets this pass checkPickResult. Example: first valid item at 2 with
            // the camera on gives position 3.
            onPageChanged(graphics.get(i), i + (if (config.isShowCamera()) 1 else 0), PickChecker.OK)
        }
    }

    /**
     * Returns the index of the first item in graphics that PickChecker accepts as a preview, or -1
     * if none does. Videos are skipped in single-pick auto-complete mode, because previewing one
     * there would submit it at once.
     */
    fun findFirstValidIndex(): Int {
        var i = 0
        val iterator: MutableIterator<Graphic> = graphics.iterator()
        while (iterator.hasNext()) {
            val g: Graphic = iterator.next()
            if ((!g.isVideo() || !config.isVideoSinglePickAndAutoComplete()) && PickChecker.check(
                    g,
                    config,
                    selectedGraphics,
                    false
                ) == PickChecker.OK
            ) {
                return i
            } else {
                i++
            }
        }
        return -1

    }

    /**
     * 处理返回的新媒体：加入相册并选中
     */
    @SuppressLint("NotifyDataSetChanged")
    fun onGraphicPicked(graphic: Graphic?) {
        if (graphic != null) {
            // The item goes into the albums first, so toggleSelection then finds it in the grid
            // data.
            addToCollects(collects, graphics, graphic)
            toggleSelection(graphic, PickChecker.OK)
            imageAdapter.notifyDataSetChanged()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK with data is handled, and only the first returned item is used.
        if (resultCode == RESULT_OK && data != null) {
            val list: ArrayList<Graphic>? = Picker.obtain(data)
            // A null or empty list returns here.
            if (list.isNullOrEmpty()) {
                return
            }
            val graphic: Graphic? = list.get(0)
            onGraphicPicked(graphic)
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun addToCollects(
        collects: MutableList<Collect>,
        graphics: MutableList<Graphic>,
        graphic: Graphic
    ) {
        // The new item goes first in the album currently shown, and a copy of that list is then set
        // as the first album's content.
        graphics.add(
            0,
            graphic
        )
        // The method is called with the activity's own lists. With no albums yet, an "all" album
        // is created from a copy of the shown list. Otherwise album 0 gets that copy, plus the new
        // cover and count. For example, a shown list of 10 becomes 11, and album 0's count becomes
        // 11.
        if (collects.size == 0) {
            val imageSet: Collect = Collect.allOf(if (graphic.isVideo()) "所有视频" else "所有图片")
            imageSet.cover = graphic
            imageSet.coverPath = graphic.getPath()
            // A copy, so clearing the shown list when another album opens leaves this album whole.
            imageSet.graphics = ArrayList(graphics)
            imageSet.count = graphics.size
            collects.add(imageSet)
        } else {
            val c: Collect = collects.get(0)
            c.graphics = ArrayList(graphics)
            c.cover = graphic
            c.coverPath = graphic.getPath()
            c.count = graphics.size
        }
    }

    override fun onBackPressed() {
        // Back closes an open folder panel before it leaves the screen.
        if (binding.folding.getVisibility() == View.VISIBLE) {
            toggleFolderPanel()
        } else {
            super.onBackPressed()
        }
    }

    override fun onPause() {
        super.onPause()
        // Playback is paused and resumed with the activity lifecycle.
        videoContainer.pause()
    }

    override fun onResume() {
        super.onResume()
        videoContainer.resume()
    }

    override fun onDestroy() {
        // The player is released before super.onDestroy.
        videoContainer.release()
        super.onDestroy()
    }
}
